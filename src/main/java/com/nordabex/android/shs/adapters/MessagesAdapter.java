/*
 * Shows a chat between the signed-in user and a doctor. A row counts as the user's own when the
 * message's sender id equals the user's id; any other row gets a fixed doctor name and portrait.
 * setData replaces the list, addMessage appends one message with an insert notification, and
 * getUnreadMessages marks the doctor's unread messages as read in memory and hands them back to
 * the caller.
 */
package com.nordabex.android.shs.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backendless.BackendlessUser;
import com.squareup.picasso.Picasso;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.constants.UserConstants;
import com.nordabex.android.shs.models.Message;
import com.nordabex.android.shs.picasso.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.Holder> {
    private LayoutInflater layoutInflater;
    private Picasso picasso;
    private List<Message> messages;
    private String myAvatarUrl;
    private BackendlessUser user;

    public MessagesAdapter(Context context, BackendlessUser user) {
        layoutInflater = LayoutInflater.from(context);
        picasso = Picasso.with(context);
        messages = new ArrayList<>();
        this.user = user;
        // The avatar address is read once here, so a later change to the user's avatar property is
        // not seen by this adapter; a non-string value fails in the cast.
        myAvatarUrl = (String) user.getProperty(UserConstants.AVATAR_URL);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_message, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Message message = messages.get(position);

        if (isMyMessage(message)) {
            holder.tvUserName.setText((String) user.getProperty(UserConstants.NAME_PROPERTY));

            // A user without an avatar address gets the bundled guest image, cropped to a circle
            // like a loaded avatar.
            if (myAvatarUrl == null) {
                picasso.load(R.drawable.guest_image)
                        .transform(new CircleTransform())
                        .into(holder.ivAvatar);
            } else {
                picasso.load(myAvatarUrl)
                        .transform(new CircleTransform())
                        .into(holder.ivAvatar);
            }

        } else {
            holder.tvUserName.setText("Doctor");
            picasso.load("http://backend.example:80/api/YOUR_APP_ID/v1/files/global/portraits/doctor_ava.png")
                    .transform(new CircleTransform())
                    .into(holder.ivAvatar);
        }
        holder.tvText.setText(message.getMessage());
    }

    /**
     * Compare the current message senderId with the specific user Id
     *
     * @param message message
     * @return true if its user message and false if its doctor message
     */
    private boolean isMyMessage(Message message) {
        // A message with no sender id fails here with a NullPointerException.
        return message.getSenderId().equals(user.getUserId());
    }

    /**
     * Only messages from other senders with isRead 0 are taken, and each is set to 1 on the same
     * object, so a second call returns an empty list. For example, [doctor unread, own unread,
     * doctor read] yields just the first message.
     */
    public List<Message> getUnreadMessages() {
        List<Message> result = new ArrayList<>();

        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);

            if (!isMyMessage(message)) {
                if (message.getIsRead() == 0) {
                    message.setIsRead(1);
                    messages.set(i, message);
                    result.add(message);
                }
            }
        }
        // All rows are rebound, even when no message changed.
        notifyDataSetChanged();
        return result;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setData(List<Message> data) {
        messages.clear();
        messages.addAll(data);
        notifyDataSetChanged();
    }

    public void addMessage(Message message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tvUserName)
        TextView tvUserName;
        @Bind(R.id.tvText)
        TextView tvText;

        public Holder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
