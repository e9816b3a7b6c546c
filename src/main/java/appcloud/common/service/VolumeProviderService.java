/*
 * Remote interface of a volume provider node, called over AMQP. Nearly every method takes the
 * routing key first, which picks the node that runs the call, and ends with an RpcExtra carrying
 * the caller's identity. Most methods report back through a VmVolume whose location and message
 * fields carry the result. Operations that copy, convert or rewrite whole image files declare a
 * longer RPCTimeout than the default ConnectionConfigs.TIME_OUT; the rest keep the default.
 */
package appcloud.common.service;

import appcloud.common.model.RpcExtra;
import appcloud.common.model.VmImage;
import appcloud.common.model.VmImageBack;
import appcloud.common.model.VmVolume;
import appcloud.rpc.ampq.annotation.RPCTimeout;
import appcloud.rpc.ampq.annotation.RoutingKeyAnnotation;
import appcloud.rpc.tools.RpcException;

import java.io.IOException;

public interface VolumeProviderService {
	/**
	 * index = 0 names the first argument, routingKey, as the routing key. BTYunhaiService serves
	 * each queue under its routing key, so this value chooses which provider instance receives the
	 * request.
	 */
	@RoutingKeyAnnotation(index = 0)
	public VmVolume createVolume(String routingKey, String uuid, String imageServerHost, String baseImage, Float blockSize, RpcExtra rpcExtra) throws RpcException;
	/**
	 * Unlike createVolume, this declares a 600 timeout, because the call can outlast the default
	 * wait.
	 */
	@RoutingKeyAnnotation(index = 0)
	@RPCTimeout(timeout = 600)
	public VmVolume createWindowsVolume(String routingKey, String uuid, String imageServerHost, String baseImage, Float blockSize, RpcExtra rpcExtra) throws RpcException;
	/**
	 * Builds a backup of the active volume under backUuid and returns where that backup was
	 * placed.
	 */
	@RoutingKeyAnnotation(index = 0)
	public VmImageBack createVolumeImageBack(String routingKey, String backUuid, String activeUuid, Float size, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	public VmVolume deleteVolume(String routingKey, String uuid, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	public VmVolume createSnapshot(String routingKey, String uuid, String snapshotTag, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	public VmVolume applySnapshot(String routingKey, String uuid, String snapshotTag, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	public VmVolume deleteSnapshot(String routingKey, String uuid, String snapshotTag, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	public VmVolume resizeRawImg(String routingKey, String uuid, Float blockSize, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	@RPCTimeout(timeout = 600)
	public VmVolume convertImgFormat(String routingKey, String targetFormat, String uuid, String destUuid, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	@RPCTimeout(timeout = 600)
	public VmVolume releaseImg(String routingKey, String uuid, String host, String destPath, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	@RPCTimeout(timeout = 600)
	public VmVolume authorizeImg(String routingKey, String sourcefilePath, String hostIp, String destPath, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	@RPCTimeout(timeout = 600)
	public VmVolume copyImg(String routingKey, String uuid, String host, String destUuid, String baseImage, RpcExtra rpcExtra) throws RpcException;
	/**
	 * Deprecated, but still part of the remote interface, so a provider must keep serving it for
	 * callers that use it.
	 */
	@Deprecated
	@RoutingKeyAnnotation(index = 0)
	@RPCTimeout(timeout = 600)
	public VmVolume moveImg(String routingKey, String uuid, String host, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	@RPCTimeout(timeout = 600)
	public VmVolume downloadImg(String routingKey, String host, String srcPath, Boolean overwrite, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	public VmVolume revertVolume(String routingKey, String uuid, String imageServerHost, String baseImage, Float blockSize, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	@RPCTimeout(timeout = 600)
	public VmVolume modVmHostName(String routingKey, String uuid, String newHostName, VmImage.VmImageOSTypeEnum OSType, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	@RPCTimeout(timeout = 600)
	public VmVolume modVmPasswd(String routingKey, String uuid, String name, String newPasswd, VmImage.VmImageOSTypeEnum OSType, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	@RPCTimeout(timeout = 600)
	public String getImgMd5sum(String routingKey, String imageDirectory, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	@RPCTimeout(timeout = 600)
	public String gainImgMd5sum(String routingKey, VmVolume volume, VmImage image, RpcExtra rpcExtra) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	public boolean deleteImage(String routingkey, String path) throws IOException;
	@RoutingKeyAnnotation(index = 0)
	public String KeepAlive(String routingkey) throws Exception;
}
