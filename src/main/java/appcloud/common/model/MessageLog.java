/*
 * Names the modules that write operation logs; LolLogUtil puts the module into its line prefix.
 */
package appcloud.common.model;

public class MessageLog {
    public enum ModuleEnum {
        VOLUME_PROVIDER
    }
}
