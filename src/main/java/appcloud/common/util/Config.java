package appcloud.common.util;

public class Config {
    // folder of the VM images on the NFS share
    public static final String IMAGE_ROOTDIR = "images";
}
