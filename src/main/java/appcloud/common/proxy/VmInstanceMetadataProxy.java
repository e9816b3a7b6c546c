package appcloud.common.proxy;

import appcloud.common.model.VmInstanceMetadata;

import java.util.List;

/**
 * 存放云主机metadata table proxy
 */
public interface VmInstanceMetadataProxy {

    /**
     * getById
     *
     * @return
     * @throws Exception
     */
    public VmInstanceMetadata getByVmInstanceMetadataId(Integer vmInstanceMetadataId, boolean fetchDetails) throws Exception;

    /**
     * find by vmInstanceId
     *
     * @param vmInstanceId
     * @param fetchDetails
     * @return
     * @throws Exception
     */
    public List<? extends VmInstanceMetadata> getByVmInstanceId(Integer vmInstanceId, boolean fetchDetails) throws Exception;

    /**
     * create
     *
     * @param vmInstanceMetadata
     * @throws Exception
     */
    public void save(VmInstanceMetadata vmInstanceMetadata) throws Exception;

    /**
     * update
     *
     * @param vmInstanceMetadata
     * @throws Exception
     */
    public void update(VmInstanceMetadata vmInstanceMetadata) throws Exception;

    /**
     * by id
     *
     * @param vmInstanceMetadataId
     * @throws Exception
     */
    public void deleteById(Integer vmInstanceMetadataId) throws Exception;

    /**
     * by vmInstanceId
     *
     * @param vmInstanceId
     * @throws Exception
     */
    public void deleteByVmInstanceId(Integer vmInstanceId) throws Exception;
}
