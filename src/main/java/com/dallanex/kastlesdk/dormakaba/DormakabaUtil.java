/*
 * Decides, from stored app preferences and the backend registration state, whether the current
 * user takes part in the offline lock flow and whether RF hardware should be activated. Each check
 * builds on the one before it: the RF check calls the process check, which calls the property
 * manager check.
 */
package com.dallanex.kastlesdk.dormakaba;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public final class DormakabaUtil {

    public static final DormakabaUtil INSTANCE = new DormakabaUtil();

    private DormakabaUtil() {
    }

    public final boolean isPropertyManager() {
        int userFlag = KSAppPreference.getUserFlag();
        // User flag values 2 and 3 count as a property manager; any other value, such as 1, does
        // not.
        return (userFlag == 2 || userFlag == 3);
    }

    public final boolean shouldPerformDormakabaProcess() {
        //check property type
        if (isPropertyManager()){
            return false;
        }
        // check property allow dormakaba or not
        if (KSAppPreference.getNoDormakabaAccessFlag()){
            return false;
        }
        return true;
    }

    public final boolean shouldPerformRfHardwareActive(){
        if (!shouldPerformDormakabaProcess()){
            return false;
        }
        // only when dormakaba is registered with backend
        return DallanexManager.getInstance().fetchDormaInteractor().isRegisterWithBackend();
    }

}
