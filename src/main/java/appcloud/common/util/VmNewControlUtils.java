/*
 * Launches VM operations asynchronously. Each public method creates an anonymous AsyncRunner whose
 * constructor starts the thread and returns at once, so the caller never sees the outcome. The
 * thread writes state 2, runs doWork, then writes the end state it was given (0 for every method
 * here), or 3 if doWork throws. Multi-step operations check each ControlUtils result and throw on
 * anything other than RSEC.NO_ERROR, which skips the remaining steps.
 */
package appcloud.common.util;

import appcloud.common.errorcode.RSEC;

import org.apache.log4j.Logger;

// each operation runs in its own thread
public class VmNewControlUtils {
    private static Logger logger = Logger.getLogger(VmNewControlUtils.class);

    abstract static class AsyncRunner extends Thread {
        String uuid;
        /**
         * End state written after doWork returns normally.
         */
        Integer state;

        public AsyncRunner(String uuid, Integer endState) {
            this.uuid = uuid;
            this.state = endState;
            // The thread starts as soon as the object is constructed, so callers never call start
            // themselves.
            this.start();
        }

        public void run() {
            try {
                // All state writes go through updateState, so they only take effect in a subclass
                // that overrides it.
                updateState(uuid, 2);
                doWork();
                updateState(uuid, state);
            } catch (Exception ex) {
                logger.error("VM operation on " + uuid + " failed", ex);
                updateState(uuid, 3);
            }
        }

        // does nothing by default
        protected void updateState(String uuid, Integer state) {
        }

        /**
         * Runs on the new thread; throwing is how it signals failure.
         */
        public abstract void doWork() throws Exception;
    }

    /**
     * Creates the VM with the given template, MAC and IP and boots it only if creation returned
     * NO_ERROR; the boot call's result is not checked, so only an exception from it counts as
     * failure.
     */
    public static void buyVM(final String epStr, String uuid, final Integer templateId, final String mac,
                             final String ip) throws Exception {
        new AsyncRunner(uuid, 0) {
            @Override
            public void doWork() throws Exception {
                RSEC result = ControlUtils.createVM(epStr, this.uuid, templateId, mac, ip);
                if (!result.equals(RSEC.NO_ERROR)) {
                    throw new Exception(result.toString());
                }
                ControlUtils.bootVM(epStr, this.uuid);
            }
        };
    }

    public static void bootVM(final String epStr, String uuid) throws Exception {
        new AsyncRunner(uuid, 0) {
            @Override
            public void doWork() throws Exception {
                ControlUtils.bootVM(epStr, this.uuid);
            }
        };
    }

    public static void shutdownVM(final String epStr, String uuid) throws Exception {
        new AsyncRunner(uuid, 0) {
            @Override
            public void doWork() throws Exception {
                ControlUtils.shutdownVM(epStr, this.uuid);
            }
        };
    }

    /**
     * Boots only after shutdown returned NO_ERROR.
     */
    public static void restartVM(final String epStr, String uuid) throws Exception {
        new AsyncRunner(uuid, 0) {
            @Override
            public void doWork() throws Exception {
                RSEC result = ControlUtils.shutdownVM(epStr, this.uuid);
                if (!result.equals(RSEC.NO_ERROR)) {
                    throw new Exception(result.toString());
                }
                ControlUtils.bootVM(epStr, this.uuid);
            }
        };
    }

    /**
     * Shuts down, uploads template tempId, then boots; if shutdown or upload fails, the later
     * steps are skipped and the VM is not booted again.
     */
    public static void uploadTemplateVM(final String epStr, String uuid, final Integer tempId) throws Exception {
        new AsyncRunner(uuid, 0) {
            @Override
            public void doWork() throws Exception {
                RSEC result = ControlUtils.shutdownVM(epStr, this.uuid);
                if (!result.equals(RSEC.NO_ERROR)) {
                    throw new Exception(result.toString());
                }
                result = ControlUtils.uploadTemplateVM(epStr, this.uuid, tempId);
                if (!result.equals(RSEC.NO_ERROR)) {
                    throw new Exception(result.toString());
                }
                ControlUtils.bootVM(epStr, this.uuid);
            }
        };
    }

    /**
     * Runs the same shutdown-then-boot sequence as restartVM.
     */
    public static void modifyVM(final String epStr, String uuid) throws Exception {
        new AsyncRunner(uuid, 0) {
            @Override
            public void doWork() throws Exception {
                RSEC result = ControlUtils.shutdownVM(epStr, this.uuid);
                if (!result.equals(RSEC.NO_ERROR)) {
                    throw new Exception(result.toString());
                }
                ControlUtils.bootVM(epStr, this.uuid);
            }
        };
    }

    /**
     * The backup runs while the VM is shut down; a failed shutdown or backup skips the boot.
     */
    public static void backupVM(final String epStr, String uuid) throws Exception {
        new AsyncRunner(uuid, 0) {
            @Override
            public void doWork() throws Exception {
                RSEC result = ControlUtils.shutdownVM(epStr, this.uuid);
                if (!result.equals(RSEC.NO_ERROR)) {
                    throw new Exception(result.toString());
                }
                result = ControlUtils.backupVM(epStr, this.uuid);
                if (!result.equals(RSEC.NO_ERROR)) {
                    throw new Exception(result.toString());
                }
                ControlUtils.bootVM(epStr, this.uuid);
            }
        };
    }

    /**
     * Deletion is attempted only after shutdown returned NO_ERROR.
     */
    public static void deleteVM(final String epStr, String uuid) throws Exception {
        new AsyncRunner(uuid, 0) {
            @Override
            public void doWork() throws Exception {
                RSEC result = ControlUtils.shutdownVM(epStr, this.uuid);
                if (!result.equals(RSEC.NO_ERROR)) {
                    throw new Exception(result.toString());
                }
                ControlUtils.deleteVM(epStr, this.uuid);
            }
        };
    }
}
