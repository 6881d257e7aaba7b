/*
 * Logs the user out after deleting every UserDevices row that carries this device's push
 * registration id, so the account no longer lists the device.
 */
package com.nordabex.android.shs.tasks;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.DeviceRegistration;
import com.backendless.persistence.BackendlessDataQuery;
import com.nordabex.android.shs.models.UserDevices;

import java.util.List;

public class LogoutTask extends SimpleTask<Boolean, Boolean> {

    public LogoutTask(SimpleCallback callback) {
        super(callback);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs before logout, while the user is still signed in; an exception thrown here means
        // logout is never reached.
        removePushIds();
        Backendless.UserService.logout();
        // Always true once both calls return; failures surface as exceptions, never as false.
        return true;
    }

    private void removePushIds() {
        DeviceRegistration deviceRegistration = Backendless.Messaging.getDeviceRegistration();
        // With no registration there is no device id to match, so nothing is removed.
        if (deviceRegistration != null) {
            BackendlessDataQuery dataQuery = new BackendlessDataQuery();
            String whereClause = "DeviceId = '" + deviceRegistration.getDeviceId() + "'";
            dataQuery.setWhereClause(whereClause);

            BackendlessCollection<UserDevices> ud = Backendless.Data.of(UserDevices.class).find(dataQuery);
            List<UserDevices> userDevices = ud.getCurrentPage();

            for (UserDevices device : userDevices) {
                Backendless.Data.of(UserDevices.class).remove(device);
            }
        }

    }
}
