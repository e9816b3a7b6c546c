/*
 * Carries out volume and image work for remote callers on a storage node that serves a shared
 * directory rooted at /srv/nfs4/. Most operations turn a uuid into the relative path
 * "volumes/<dir><uuid>.img", where the directory part comes from FileSystemUtil.getImgDir. They
 * then run one VolumeManager command, judge its CommandResult with handleError, and return a
 * VmVolume holding the command text and a provider location split into host, root and relative
 * path. Failures are logged twice, once to log4j and once through the shared LolLogUtil, and
 * surface to the caller as RpcException. The static initializer must have built that LolLogUtil
 * before any operation runs, because every operation logs through it.
 */
package appcloud.vp;

import appcloud.common.model.MessageLog;
import appcloud.common.model.RpcExtra;
import appcloud.common.model.VmImage;
import appcloud.common.model.VmImageBack;
import appcloud.common.model.VmVolume;
import appcloud.common.service.VolumeProviderService;
import appcloud.common.util.LolLogUtil;
import appcloud.rpc.tools.RpcException;
import appcloud.vp.qemuimg.VolumeManager;
import appcloud.vp.util.CommandResult;
import appcloud.vp.util.FileSystemUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class VolumeProvider implements VolumeProviderService{
	private static Logger logger = Logger.getLogger(VolumeProvider.class);
	/**
	 * Shared by every instance and filled only by the static block below; it stays null if the
	 * host lookup there throws.
	 */
	private static LolLogUtil loller = null;


	static {
		// Runs once when the class loads, so VolumeProviderServer.getHost() must already answer at
		// that point; if it throws, only the message is logged and loading continues.
		try {
			String ipAddress = VolumeProviderServer.getHost().getIp();
			loller = new LolLogUtil(MessageLog.ModuleEnum.VOLUME_PROVIDER, VolumeProvider.class, ipAddress);
		} catch (RpcException e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * Makes sure the target directory exists, then asks VolumeManager to build a qcow2 volume from
	 * baseImage on imageServerHost with the requested blockSize. On success it returns the new
	 * file's location with its type marked QCOW2.
	 */
	public VmVolume createVolume(String routingKey,String uuid, String imageServerHost,
			String baseImage, Float blockSize,RpcExtra rpcExtra) throws RpcException {
		logger.info("creating volume: "+uuid + " imageServerHost:"+imageServerHost + " baseImage:"+baseImage+" blockSize:"+blockSize);
		VmVolume result = new VmVolume();
		// The format string is fixed to the QCOW2 enum name and is not taken from the caller.
		String fmt = VmVolume.VmVolumeTypeEnum.QCOW2.toString();
		try {
			// The relative path is built by plain string joining, so whatever separator sits
			// between the directory part and the file name must already be in getImgDir's value.
			String destImgDir = FileSystemUtil.getImgDir(uuid);
			logger.info("the dest is: "+destImgDir);
			// The directory is created under the absolute root first because the command writes to
			// the file inside it; "/srv/nfs4/volumes/"+dir is the absolute form of the relative
			// "volumes/"+dir used below.
			boolean createDir = FileSystemUtil.createDirIfNotExist("/srv/nfs4/volumes/"+ destImgDir);
			if(!createDir){
				loller.error("create_volume", "create /srv/nfs4/volumes/"+ destImgDir + " failed!", rpcExtra);
				logger.info("create /srv/nfs4/volumes/"+ destImgDir + " failed!");
				// This RpcException is thrown inside the try but is not an IOException, so it
				// skips the catch below and reaches the caller unchanged.
				throw new RpcException("create /srv/nfs4/volumes/"+ destImgDir + " failed!");
			}

			String volumefilePath = genVolumeFilePath(destImgDir, uuid);
			CommandResult commandResult = new VolumeManager().createVolume(fmt,
					volumefilePath, imageServerHost, baseImage, blockSize);
			// A false result from handleError means the tool either returned -1 or wrote something
			// to its error stream; both cases abort with the command text as the message.
			if(!handleError(commandResult)){
				logger.error("Create volume failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("create_volume", "Create volume failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			// The location is stored as host, root and relative path; the full file on the
			// provider is "/srv/nfs4/" followed by volumefilePath.
			result.setProviderLocation(Conf.VOLUME_PROVIDER_HOST, "/srv/nfs4/", volumefilePath);
			result.setVolumeType(VmVolume.VmVolumeTypeEnum.QCOW2);
			result.setMessage(commandResult.toString());
			loller.info("create_volume", "Create volume success! "+commandResult.toString(), rpcExtra);
			return result;
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("create_volume", "Create volume failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
	}

	/**
	 * Follows the same directory-then-command flow as createVolume.
	 * VolumeManager.createWindowsVolume receives neither the format nor blockSize, so blockSize
	 * only shows up in the log line, and the log category stays "create_volume".
	 */
	@Override
	public VmVolume createWindowsVolume(String routingKey, String uuid,
			String imageServerHost, String baseImage, Float blockSize,
			RpcExtra rpcExtra) throws RpcException {
		logger.info("creating  windows volume: "+uuid + " imageServerHost:"+imageServerHost + " baseImage:"+baseImage+" blockSize:"+blockSize);
		VmVolume result = new VmVolume();
		String fmt = VmVolume.VmVolumeTypeEnum.QCOW2.toString();
		try {
			String destImgDir = FileSystemUtil.getImgDir(uuid);
			logger.info("the dest is: "+destImgDir);
			boolean createDir = FileSystemUtil.createDirIfNotExist("/srv/nfs4/volumes/"+ destImgDir);
			if(!createDir){
				loller.error("create_volume", "create /srv/nfs4/volumes/"+ destImgDir + " failed!", rpcExtra);
				logger.info("create /srv/nfs4/volumes/"+ destImgDir + " failed!");
				throw new RpcException("create /srv/nfs4/volumes/"+ destImgDir + " failed!");
			}

			String volumefilePath = genVolumeFilePath(destImgDir, uuid);
			CommandResult commandResult = new VolumeManager().createWindowsVolume(
					volumefilePath, imageServerHost, baseImage);
			if(!handleError(commandResult)){
				logger.error("Create volume failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("create_volume", "Create volume failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setProviderLocation(Conf.VOLUME_PROVIDER_HOST, "/srv/nfs4/", volumefilePath);
			result.setVolumeType(VmVolume.VmVolumeTypeEnum.QCOW2);
			result.setMessage(commandResult.toString());
			loller.info("create_volume", "Create volume success! "+commandResult.toString(), rpcExtra);
			return result;
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("create_volume", "Create volume failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
	}

	/**
	 * Builds a new active volume at activeUuid's path that uses the file at backUuid's path as its
	 * backing image, sized by size. Only the active volume's directory is created here, so the
	 * backing file must already exist at its derived path.
	 */
	@Override
	public VmImageBack createVolumeImageBack(String routingKey, String backUuid,
			String activeUuid, Float size,RpcExtra rpcExtra) throws RpcException {
		logger.info("creating volumeImageBack: uuid is " + backUuid + " routingKey is " + routingKey);
		VmImageBack vmImageBack = new VmImageBack();
		String fmt = VmVolume.VmVolumeTypeEnum.QCOW2.toString();
		try {
			String backImgDir = FileSystemUtil.getImgDir(backUuid);
			String backImgPath = genVolumeFilePath(backImgDir, backUuid);
			String activeImgDir = FileSystemUtil.getImgDir(activeUuid);
			String activeVolumePath = genVolumeFilePath(activeImgDir, activeUuid);

			boolean createDir = FileSystemUtil.createDirIfNotExist("/srv/nfs4/volumes/"+ activeImgDir);
			if(!createDir){
				loller.error("create_volume", "create /srv/nfs4/volumes/"+ activeImgDir + " failed!", rpcExtra);
				throw new RpcException("create /srv/nfs4/volumes/"+ activeImgDir + " failed!");
			}

			// Argument order matters: the active (new) path comes before the backing path.
			CommandResult result = new VolumeManager().createVolumeImageBack(fmt,activeVolumePath,backImgPath,size);
			if(!handleError(result)){
				logger.error("Create volume failed! Caused by "
						+ result.getOutput() + " |"
						+ result.getError());
				loller.error("create_volume_imageback", "Create volume failed! Caused by "+result.toString(), rpcExtra);
				throw new RpcException(result.toString());
			}
			// The returned VmImageBack points at the active file, not at the backing one.
			vmImageBack.setProviderLocation(Conf.VOLUME_PROVIDER_HOST, "/srv/nfs4/", activeVolumePath);
			loller.info("create_volume", "Create volume success! "+result.toString(), rpcExtra);
			return vmImageBack;
		} catch (Exception e){
			logger.error(e.getMessage());
			loller.error("create_volume_imageback", "Create volume imageback failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
	}

	@Override
	public VmVolume deleteVolume(String routingKey,String uuid,RpcExtra rpcExtra) throws RpcException {
		logger.info("deleting volume: "+uuid);
		VmVolume result = new VmVolume();
		try {			
			String destImgDir = FileSystemUtil.getImgDir(uuid);
			String volumefilePath = genVolumeFilePath(destImgDir, uuid);
			CommandResult commandResult = new VolumeManager().deleteVolume(volumefilePath);
			if(!handleError(commandResult)){
				logger.error("Delete volume failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("delete_volume", "Delete volume failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setMessage(commandResult.toString());
			loller.info("delete_volume", "Delete volume success! "+commandResult.toString(), rpcExtra);
			return result;
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("delete_volume", "Delete volume failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
	}


	@Override
	public VmVolume createSnapshot(String routingKey,String uuid, String snapshotTag,RpcExtra rpcExtra)
			throws RpcException {
		
		VmVolume result = new VmVolume();
		try {			
			String destImgDir = FileSystemUtil.getImgDir(uuid);
			String volumefilePath = genVolumeFilePath(destImgDir, uuid);
			CommandResult commandResult = new VolumeManager().createSnapshot(snapshotTag, volumefilePath);
			if(!handleError(commandResult)){
				logger.error("Create snapshot: "+snapshotTag +" failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("create_snapshot", "Create snapshot failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setProviderLocation(Conf.VOLUME_PROVIDER_HOST, "/srv/nfs4/", volumefilePath);
			// On success the raw tool output is replaced with a fixed sentence before the result
			// is turned into text; for a tag "s1" the message holds "Create snapshot:s1
			// successfully" instead of what the tool printed.
			commandResult.setOutput("Create snapshot:"+snapshotTag+" successfully");
			result.setMessage(commandResult.toString());
			loller.info("create_snapshot", "Create snapshot success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("create_snapshot", "Create snapshot failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		logger.info("result: "+ result.toString());
		return result;
	}

	@Override
	public VmVolume applySnapshot(String routingKey,String uuid, String snapshotTag,RpcExtra rpcExtra)
			throws RpcException {
		
		VmVolume result = new VmVolume();
		try {			
			String destImgDir = FileSystemUtil.getImgDir(uuid);
			String volumefilePath = genVolumeFilePath(destImgDir, uuid);
			CommandResult commandResult = new VolumeManager().applySnapshot(snapshotTag, volumefilePath);
			if(!handleError(commandResult)){
				logger.error("Apply snapshot: "+snapshotTag +" failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("apply_snapshot", "Apply snapshot failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setProviderLocation(Conf.VOLUME_PROVIDER_HOST, "/srv/nfs4/", volumefilePath);
			// As in createSnapshot, the output is replaced, so both the returned message and the
			// shared log show the tag and not the tool output.
			commandResult.setOutput("Apply snapshot:"+snapshotTag+" successfully");
			result.setMessage(commandResult.toString());
			loller.info("apply_snapshot", "Apply snapshot success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("apply_snapshot", "Apply snapshot failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		logger.info("result: "+ result.toString());
		return result;
	}
	
	@Override
	public VmVolume deleteSnapshot(String routingKey,String uuid, String snapshotTag,RpcExtra rpcExtra)
			throws RpcException {
		
		VmVolume result = new VmVolume();
		try {			
			String destImgDir = FileSystemUtil.getImgDir(uuid);
			String volumefilePath = genVolumeFilePath(destImgDir, uuid);
			CommandResult commandResult = new VolumeManager().deleteSnapshot(snapshotTag, volumefilePath);
			if(!handleError(commandResult)){
				logger.error("Delete snapshot: "+snapshotTag +" failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("delete_snapshot", "Delete snapshot failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setProviderLocation(Conf.VOLUME_PROVIDER_HOST, "/srv/nfs4/", volumefilePath);
			commandResult.setOutput("Delete snapshot:"+snapshotTag+" successfully");
			result.setMessage(commandResult.toString());
			loller.info("delete_snapshot", "Delete snapshot success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("delete_snapshot", "Delete snapshot failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		logger.info("result: "+ result.toString());
		return result;
	}

	@Override
	public VmVolume resizeRawImg(String routingKey, String uuid, Float blockSize,RpcExtra rpcExtra)
			throws RpcException {
		VmVolume result = new VmVolume();
		try {			
			String destImgDir = FileSystemUtil.getImgDir(uuid);
			String volumefilePath = genVolumeFilePath(destImgDir, uuid);
			CommandResult commandResult = new VolumeManager().resizeRawImg(volumefilePath, blockSize);
			if(!handleError(commandResult)){
				logger.error("Resize image failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("resize_rawimg", "Resize raw img! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setProviderLocation(Conf.VOLUME_PROVIDER_HOST, "/srv/nfs4/", volumefilePath);
			result.setMessage(commandResult.toString());
			loller.info("resize_rawimg", "Resize raw img success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("resize_rawimg", "Resize raw img failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		logger.info("result: "+ result.toString());
		return result;
	}

	@Override
	public VmVolume convertImgFormat(String routingKey, String targetFormat,
			String uuid, String destUuid,RpcExtra rpcExtra) throws RpcException {
		VmVolume result = new VmVolume();
		try {
			//将uuid对应的img，copy成destUuid
			logger.info("convert image format starting...");
			String srcImgDir = FileSystemUtil.getImgDir(uuid);
			// These two paths repeat the genVolumeFilePath pattern inline; the destination
			// directory is not created here, so it must already exist.
			String srcVolumefilePath = "volumes/"+srcImgDir+uuid+".img";
			String destImgDir = FileSystemUtil.getImgDir(destUuid);
			String destVolumefilePath = "volumes/"+destImgDir+destUuid+".img";

			CommandResult commandResult = new VolumeManager().convertImgFormat(targetFormat, srcVolumefilePath, destVolumefilePath);
			if(!handleError(commandResult)){
				logger.error("Resize image failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("convert_img_format", "Convert img format failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}

			logger.info("provider commond result : " + commandResult.toString());

			result.setProviderLocation(Conf.VOLUME_PROVIDER_HOST, "/srv/nfs4/", destVolumefilePath);

			logger.info("provider location : " + result.getProviderLocation());
			result.setMessage(commandResult.toString());
			// The type is set only when a format was given; "qcow2" becomes QCOW2 through
			// upper-casing. A name that matches no enum constant makes valueOf throw
			// IllegalArgumentException after the conversion has already run, and that exception is
			// not caught by the IOException handler.
			if (targetFormat != null) {
				result.setVolumeType(VmVolume.VmVolumeTypeEnum.valueOf(targetFormat.toUpperCase()));
			}
			
			loller.info("convert_img_format", "Convert img format success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("convert_img_format", "Convert img format failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		logger.info("result: "+ result.toString());
		return result;
	}

	@Override
	public VmVolume releaseImg(String routingKey, String uuid, String host, String destPath,RpcExtra rpcExtra)
			throws RpcException {
		VmVolume result = new VmVolume();
		try {
			String destImgDir = FileSystemUtil.getImgDir(uuid);
			String volumefilePath = genVolumeFilePath(destImgDir, uuid);
			CommandResult commandResult = new VolumeManager().releaseImg(volumefilePath, host, destPath);
			if(!handleError(commandResult)){
				logger.error("Release image failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("release_img", "Release img failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			// The location records the receiving host and destPath, not this provider's host and
			// the source path.
			result.setProviderLocation(host, "/srv/nfs4/", destPath);
			result.setMessage(commandResult.toString());
			loller.info("release_img", "Release img success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("release_img", "Release img failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		logger.info("result: "+ result.toString());
		return result;
	}
	
	@Override
	public VmVolume authorizeImg(String routingKey, String sourcefilePath,
			String hostIp, String destPath,RpcExtra rpcExtra) throws RpcException {
		VmVolume result = new VmVolume();
		try {
			CommandResult commandResult = new VolumeManager().releaseImg(sourcefilePath, hostIp, destPath);
			if(!handleError(commandResult)){
				logger.error("Release image failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("release_img", "Release img failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setProviderLocation(hostIp, "/srv/nfs4/", destPath);
			result.setMessage(commandResult.toString());
			loller.info("release_img", "Release img success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("release_img", "Release img failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		logger.info("result: "+ result.toString());
		return result;
	}

	@Override
	public VmVolume copyImg(String routingKey, String uuid, String host,
			String destUuid, String baseImage,RpcExtra rpcExtra) throws RpcException {
		VmVolume result = new VmVolume();//要copy的镜像的uuid为uuid
		try {
			//将uuid对应的img，copy成destUuid
			String srcImgDir = FileSystemUtil.getImgDir(uuid);
			String srcVolumefilePath = "volumes/"+srcImgDir+uuid+".img";
			String destImgDir = FileSystemUtil.getImgDir(destUuid);
			String destVolumefilePath = "volumes/"+destImgDir+destUuid+".img";
			// A missing host falls back to this provider's configured host, and the fallback value
			// is also the host written into the returned location.
			if (host == null) {
				host = Conf.VOLUME_PROVIDER_HOST;
			}
			CommandResult commandResult = new VolumeManager().copyImg(srcVolumefilePath, host, destVolumefilePath, baseImage);
			if(!handleError(commandResult)){
				logger.error("Resize image failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("copy_img", "Copy img failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setProviderLocation(host, "/srv/nfs4/", destVolumefilePath);
			result.setMessage(commandResult.toString());
			loller.info("copy_img", "Copy img success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("copy_img", "Copy img failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		logger.info("result: "+ result.toString());
		return result;
	}
	
	@Deprecated
	@Override
	public VmVolume moveImg(String routingKey, String uuid, String host,RpcExtra rpcExtra)
			throws RpcException {
		VmVolume result = new VmVolume();//要move的镜像的uuid为uuid
		try {
			String destImgDir = FileSystemUtil.getImgDir(uuid);
			String volumefilePath = genVolumeFilePath(destImgDir, uuid);
			CommandResult commandResult = new VolumeManager().moveImg(volumefilePath,host);
			if(!handleError(commandResult)){
				logger.error("Resize image failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("move_img", "Move img failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setProviderLocation(host, "/srv/nfs4/", volumefilePath);
			result.setMessage(commandResult.toString());
			loller.info("move_img", "Move img success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("move_img", "Move img failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		logger.info("result: "+ result.toString());
		return result;
	}

	@Override
	public VmVolume downloadImg(String routingKey, String host, String srcPath,
			Boolean overwrite,RpcExtra rpcExtra) throws RpcException {
		logger.info("download : "+host);
		VmVolume result = new VmVolume();
		try {
			String destPath = srcPath; // 将介质文件存放到storage节点共享目录下
			CommandResult commandResult = new VolumeManager().downloadImg(host, srcPath, destPath, overwrite);
			if(!handleError(commandResult)){
				logger.error("copy iso failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("download_img", "Download img failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setProviderLocation(Conf.VOLUME_PROVIDER_HOST, "/srv/nfs4/", destPath);
			result.setMessage(commandResult.toString());
			loller.info("download_img", "Download img success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("download_img", "Download img failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		logger.info("result: "+ result.toString());
		return result;
	}
	
	/**
	 * Joins the fixed prefix, the directory part and the uuid; if getImgDir returned "a/b/" for
	 * uuid "u1", the result would be "volumes/a/b/u1.img".
	 */
	private static String genVolumeFilePath(String destImgDir, String uuid) {
		return "volumes/" + destImgDir+uuid+".img";
	}

	/**
	 * Success needs both an exit value other than -1 and an empty error text as judged by
	 * VolumeManager.isEmptyString. So exit value 1 with an empty error stream counts as success,
	 * while exit value 0 with any error text counts as failure.
	 */
	private static boolean handleError(CommandResult commandResult) {
		if (commandResult.getExitValue() != -1
				&& VolumeManager.isEmptyString(commandResult
						.getError()))
			return true;
		else
			return false;
	}


	@Override
	public VmVolume revertVolume(String routingKey, String uuid,
			String imageServerHost, String baseImage, Float blockSize, RpcExtra rpcExtra) throws RpcException {
		logger.info("reverting volume: "+uuid + " imageServerHost:"+imageServerHost + " baseImage:"+baseImage+" blockSize:"+blockSize);
		VmVolume result = new VmVolume();
		String fmt = VmVolume.VmVolumeTypeEnum.QCOW2.toString();
		try {
			String destImgDir = FileSystemUtil.getImgDir(uuid);
			boolean createDir = FileSystemUtil.createDirIfNotExist("/srv/nfs4/volumes/"+ destImgDir);
			if (!createDir) {
				loller.error("revert_volume", "revert /srv/nfs4/volumes/"+ destImgDir + " failed!", rpcExtra);
				throw new RpcException("create /srv/nfs4/volumes/"+ destImgDir + " failed!");
			}
			String volumefilePath = genVolumeFilePath(destImgDir, uuid);
			CommandResult commandResult = new VolumeManager().revertVolume(fmt,
					volumefilePath, imageServerHost, baseImage, blockSize);
			if(!handleError(commandResult)){
				logger.error("revert volume failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("revert_volume", "revert volume failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setProviderLocation(Conf.VOLUME_PROVIDER_HOST, "/srv/nfs4/", volumefilePath);
			result.setVolumeType(VmVolume.VmVolumeTypeEnum.QCOW2);
			result.setMessage(commandResult.toString());
			loller.info("revert_volume", "revert volume success! "+commandResult.toString(), rpcExtra);
			return result;
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("revert_volume", "revert volume failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
	}


	/**
	 * Only prints a literal path and calls no service method.
	 */
	public static void main(String[] args) {
		String imageUuid = "images/x/q/9bf00774b8f042bf9419266aded49d95.img";
		System.out.println("imageUuid : " + imageUuid);

	}
	/**
	 * 修改虚拟机镜像主机名
	 * 
	 * @return result
	 */

	@Override
	public VmVolume modVmHostName(String routingKey, String uuid, String newHostName, VmImage.VmImageOSTypeEnum OSType,RpcExtra rpcExtra)
			throws RpcException {
		// Only uuid and newHostName are logged; OSType is accepted but not passed to
		// VolumeManager.
		logger.info("modVmHostName volumeImg: " + uuid
				+ ", newHostName:"+newHostName);
		VmVolume result = new VmVolume();
		try {			
			String destImgDir = FileSystemUtil.getImgDir(uuid);
			// Unlike most operations, the command here gets the absolute path, made by putting
			// "/srv/nfs4/" in front of the derived relative path.
			String imgPath = "/srv/nfs4/" + genVolumeFilePath(destImgDir, uuid);
			CommandResult commandResult = new VolumeManager().modVmHostName(imgPath,newHostName);
			if(!handleError(commandResult)){
				logger.error("modVmHostName failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("mod_vm_hostname", "mod vm hostname failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setMessage(commandResult.toString());
			logger.info("mod vm hostname success! ");
			loller.info("mod_vm_hostname", "mod vm hostname success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("mod_vm_hostname", "mod vm hostname failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		return result;
	}

	/**
	 * 修改虚拟机镜像主机用户密码
	 * 
	 * @return result
	 */

	@Override
	public VmVolume modVmPasswd(String routingKey, String uuid, String name, String newPasswd, VmImage.VmImageOSTypeEnum OSType,RpcExtra rpcExtra)
			throws RpcException {
		// The log line holds uuid and the user name only; the new password goes to VolumeManager
		// but is kept out of both logs.
		logger.info("modVmPasswd volumeImg: " + uuid
				+ ", name:"+name);
		VmVolume result = new VmVolume();
		try {			
			String destImgDir = FileSystemUtil.getImgDir(uuid);
			// The path is absolute, built the same way as in modVmHostName.
			String imgPath = "/srv/nfs4/" + genVolumeFilePath(destImgDir, uuid);
			CommandResult commandResult = new VolumeManager().modVmPasswd(imgPath, name, newPasswd);
			if(!handleError(commandResult)){
				logger.error("modVmPasswd failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				result.setMessage(commandResult.toString());
				loller.error("mod_vm_passwd", "mod vm password failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			result.setMessage(commandResult.toString());
			logger.info("mod vm password success! ");
			loller.info("mod_vm_passwd", "mod vm password success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			result.setMessage(e.getMessage());
			loller.error("mod_vm_passwd", "mod vm password failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		return result;
	}

	/**
	 * 计算给定路径的image的md5值
	 */
	@Override
	public String getImgMd5sum(String routingKey, String imageDirectory,RpcExtra rpcExtra)
			throws RpcException {
		// imageDirectory is a path relative to the shared root and may point anywhere under it; it
		// is not derived from a uuid.
		logger.info("准备计算image的md5值！！");
		String strMd5sum = "";
		CommandResult commandResult;

		try {			
			String imagePath = "/srv/nfs4/" + imageDirectory;
			logger.info("get "+imagePath+" md5sum value.");
			commandResult = new VolumeManager().getImgMd5sum(imagePath);
			if(!handleError(commandResult)){
				logger.error("get img-md5sum failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				strMd5sum = commandResult.toString();
				loller.error("get_img_md5sum", "Get img-md5sum failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			// The first 32 characters are kept because an MD5 digest written in hex is 32
			// characters and md5sum-style output starts with it. Output shorter than 32 characters
			// makes substring throw StringIndexOutOfBoundsException, which the IOException handler
			// does not catch.
			strMd5sum = commandResult.getOutput().substring(0, 32); 
			logger.info("image md5sum value is "+strMd5sum);
			loller.info("get_img_md5sum", "Get img-md5sum success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			loller.error("get_img_md5sum", "Get img-md5sum failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		return strMd5sum;
	}
	
	/**
	 * Calls convertImgFormat to write a copy of the volume at the image's uuid path in the
	 * volume's own type, then hashes that copy. A failed conversion throws RpcException straight
	 * out of this method.
	 */
	@Override
	public String gainImgMd5sum(String routingKey, VmVolume volume,VmImage image,RpcExtra rpcExtra)
			throws RpcException {
		String strMd5sum = "";
		CommandResult commandResult;
		try {
			logger.info("start convert image format...");
			convertImgFormat(routingKey,volume.getVolumeType().toString(),volume.getVolumeUuid(),image.getUuid(),rpcExtra);
			logger.info("convert image format finished and success!");
			String imgDir = FileSystemUtil.getImgDir(image.getUuid());
			// This path must match the destination path built in convertImgFormat for destUuid, or
			// the hash would be taken of a different file.
			String imgRelativePath = "volumes/"+imgDir+image.getUuid()+".img";
			String imageAbsolutePath = "/srv/nfs4/"+imgRelativePath;
			logger.info("start get "+imageAbsolutePath+" md5sum value.");
			commandResult = new VolumeManager().getImgMd5sum(imageAbsolutePath);
			if(!handleError(commandResult)){
				logger.error("get img-md5sum failed! Caused by "
						+ commandResult.getOutput() + " |"
						+ commandResult.getError());
				strMd5sum = commandResult.toString();
				loller.error("get_img_md5sum", "Get img-md5sum failed! Caused by "+commandResult.toString(), rpcExtra);
				throw new RpcException(commandResult.toString());
			}
			// Same 32-character cut as in getImgMd5sum, applied to the converted copy.
			strMd5sum = commandResult.getOutput().substring(0, 32); 
			logger.info("image md5sum value is "+strMd5sum);
			loller.info("get_img_md5sum", "Get img-md5sum success! "+commandResult.toString(), rpcExtra);
		} catch (IOException e) {
			logger.error(e.getMessage());
			loller.error("get_img_md5sum", "Get img-md5sum failed! Caused by "+e.getMessage(), rpcExtra);
			throw new RpcException("IOException", e);
		}
		return strMd5sum;
	}

	@Override
	public boolean deleteImage(String routingkey, String path) throws IOException {
		// The caller's path is resolved under "/nfs/" plus the configured image server host, not
		// under the /srv/nfs4/ root used elsewhere.
		path = "/nfs/" + Conf.IMAGE_SERVER_HOST + "/" + path;
		logger.info("delete Image path :" + path);
		File f = new File(path);
		// Opening a FileOutputStream creates the file if it is missing and cuts it to zero length.
		// So after this step the file exists whenever opening succeeded, and the result depends
		// only on whether delete works. If the file cannot be opened, FileNotFoundException
		// reaches the caller.
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(f));
		dos.close();
		if (f.exists()) {
			logger.info(f.getAbsoluteFile());
			if(!f.delete()) {
				logger.error("delete image error: " + path);
			}
			else {
				logger.info("delete done!");
				return true;
			}
		}
		// Reached only when delete fails, since the file exists after the open above.
		return false;
	}

	@Override
	public String KeepAlive(String routingkey) throws Exception {
		logger.info(String.format("---------------------keepalive-------------------"));
		logger.info(String.format("---------------------"+routingkey+":success-------------------"));
		return "success";
	}

}
