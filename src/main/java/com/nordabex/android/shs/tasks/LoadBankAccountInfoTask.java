/*
 * Builds a BankAccountInfo from two rows of the page_content table matched by name, taking the
 * image URL from one and the description from the other.
 */
package com.nordabex.android.shs.tasks;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.persistence.BackendlessDataQuery;
import com.nordabex.android.shs.models.BankAccountInfo;

import java.util.List;
import java.util.Map;

public class LoadBankAccountInfoTask extends SimpleTask<BankAccountInfo, BankAccountInfo> {

    public LoadBankAccountInfoTask(SimpleCallback callback) {
        super(callback);
    }

    @Override
    protected BankAccountInfo doInBackground(Void... params) {
        BankAccountInfo bai = new BankAccountInfo();

        //load image
        String whereClause = "name= 'bank_image' ";
        BackendlessDataQuery dataQuery = new BackendlessDataQuery(whereClause);
        // Only the first row of the first page is read; if no row matches, the field stays unset
        // and the result is still returned.
        BackendlessCollection<Map> foundObjects = Backendless.Data.of("page_content").find(dataQuery);
        if(foundObjects != null) {
            List<Map> data = foundObjects.getCurrentPage();
            if(data.size() > 0) {
                // The value column is cast to String, so it must hold text.
                String imageUrl = (String) data.get(0).get("value");
                bai.setImageUrl(imageUrl);
            }
        }

        //load text
        whereClause = "name= 'email_bank_details' ";
        dataQuery = new BackendlessDataQuery(whereClause);
        // Exceptions from either find are not caught here and end the work before a result is
        // returned.
        foundObjects = Backendless.Data.of("page_content").find(dataQuery);
        if(foundObjects != null) {
            List<Map> data = foundObjects.getCurrentPage();
            if(data.size() > 0) {
                String description = (String) data.get(0).get("value");
                bai.setDescription(description);
            }
        }

        return bai;
    }
}
