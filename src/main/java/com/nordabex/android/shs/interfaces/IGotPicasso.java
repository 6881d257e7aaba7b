/*
 * Gives callers the Picasso image loader held by the implementer.
 */
package com.nordabex.android.shs.interfaces;

import com.squareup.picasso.Picasso;

public interface IGotPicasso {
    Picasso getPicasso();
}
