/*
 * Declares remote image operations on VmImage records: pre-creation, creation, authorization and
 * its update, download lookup, usage check and deletion, plus a KeepAlive probe. Most calls take
 * an RpcExtra with their arguments and return either the resulting VmImage or a flag.
 */
package appcloud.common.service;

import appcloud.common.exception.IllegalRpcArgumentException;
import appcloud.common.model.RpcExtra;
import appcloud.common.model.VmImage;
import appcloud.rpc.tools.RpcException;

public interface ImageServerService {
    public VmImage preCreateImage() throws IllegalRpcArgumentException, RpcException;

    /**
     * Overload that takes a VmImage as input; the no-argument form above returns a VmImage without
     * one.
     */
    public VmImage preCreateImage(VmImage image) throws IllegalRpcArgumentException, RpcException;

    public VmImage createImage(VmImage image,RpcExtra rpcExtra) throws IllegalRpcArgumentException,RpcException;

    public VmImage authorizeImage(VmImage image,RpcExtra rpcExtra) throws IllegalRpcArgumentException,RpcException;

    public VmImage updateAuthorizeImage(VmImage image,RpcExtra rpcExtra) throws IllegalRpcArgumentException,RpcException;

    public VmImage getDownloadImage(String imageId,RpcExtra rpcExtra) throws IllegalRpcArgumentException,RpcException;
    
    /**
     * Unlike deleteImage, this variant takes an isTag flag and declares
     * IllegalRpcArgumentException and RpcException.
     */
    public boolean deleteImageOnTable(String imageId, String ownerId, boolean isTag, RpcExtra rpcExtra)
    		throws IllegalRpcArgumentException,RpcException;
    
    public String judgeUsed(String imageId, String ownerId, RpcExtra rpcExtra);
    
    public boolean deleteImage(String imageId, String ownerId, RpcExtra rpcExtra);
    
	public String KeepAlive() throws Exception;

}
