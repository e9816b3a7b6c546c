package appcloud.vp;

public class Conf {
	// address of this volume provider, where its /srv/nfs4/ share is served
	public final static String VOLUME_PROVIDER_HOST = "127.0.0.1";
	// image server whose share (mounted at /nfs/<host>/) holds the images deleteImage removes
	public final static String IMAGE_SERVER_HOST = "127.0.0.1";
}
