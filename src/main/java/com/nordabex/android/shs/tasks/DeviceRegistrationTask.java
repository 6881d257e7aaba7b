/*
 * Registers this device for push messaging with Backendless and records it in the UserDevices
 * table under the logged-in user, returning whether that save succeeded.
 */
package com.nordabex.android.shs.tasks;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.DeviceRegistration;
import com.backendless.exceptions.BackendlessException;
import com.backendless.persistence.BackendlessDataQuery;
import com.nordabex.android.shs.models.UserDevices;
import com.nordabex.android.shs.utils.LogUtil;

import java.util.List;

public class DeviceRegistrationTask extends SimpleTask {

    public DeviceRegistrationTask(SimpleCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The registration is read back right after this call; a null result means there is no
        // device id to record, and the task returns false.
        Backendless.Messaging.registerDevice("YOUR_GCM_SENDER_ID", "default");

        DeviceRegistration deviceRegistration = Backendless.Messaging.getDeviceRegistration();

        if (deviceRegistration == null)
            return false;
        else {

            //add record into UserDevices
            List<UserDevices> userDevices = null;

            BackendlessDataQuery dataQuery = new BackendlessDataQuery();

            // Looks up an existing row for this device id so a repeat registration updates that
            // row instead of adding another.
            String whereClause = "DeviceId = '" + deviceRegistration.getDeviceId() + "'";

            dataQuery.setWhereClause( whereClause );

            try {
                BackendlessCollection<UserDevices> ud = Backendless.Data.of(UserDevices.class).find(dataQuery);
                userDevices = ud.getCurrentPage();

            } catch (BackendlessException exc) {
                // A failed lookup is only logged; userDevices stays null and a new row is created
                // below.
                LogUtil.log(DeviceRegistrationTask.class.getSimpleName(), exc.getMessage());
            }

            UserDevices ud;

            if(userDevices == null || userDevices.isEmpty()){
                ud = new UserDevices();
            }else{
                // Only the first matching row is reused; any further rows with the same device id
                // are left as they are.
                ud = userDevices.get(0);
            }

            ud.setDeviceId(deviceRegistration.getDeviceId());
            ud.setOwnerId(Backendless.UserService.loggedInUser());
            // Android
            ud.setOs(1);

            // True only when the save returns a stored object.
            return Backendless.Data.save(ud) != null;
        }
    }
}
