/*
 * Runs on the service's worker after StartupTask queues it, and has the parent's service handle
 * the current foreground app.
 */
package ph.com.calmebex.powerapp.service;

class PostStartupTask implements Runnable {

    final StartupTask parent;

    PostStartupTask(StartupTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Handle a foreground app
        parent.service.handleForegroundApp();
    }
}
