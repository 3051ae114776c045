/*
 * Binder that holds, in a package-visible field, the AppService it was built with.
 */
package ph.com.calmebex.powerapp.service;

import android.os.Binder;

public class ServiceBinder extends Binder {

    final AppService service;

    public ServiceBinder(AppService service) {
        super();
        this.service = service;
    }
}
