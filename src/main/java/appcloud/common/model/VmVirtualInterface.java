/*
 * A mutable bean for one virtual network interface record: ids, address, MAC, network type and IP
 * pool id, plus an optional link to a VmInstance object. Fields are set through the six-argument
 * constructor or through setters. Nothing is checked or derived, and every field is an object
 * type, so any of them may be null.
 */
package appcloud.common.model;

public class VmVirtualInterface {
	private Integer id;
	private String instanceUuid;
	private String address;
	private String mac;
	private String networkType;
	private Integer ipPoolId;
	
	/**
	 * Neither constructor sets this field, so it stays null until setVmInstance is called. It is
	 * set apart from instanceUuid, so the two can disagree.
	 */
	private VmInstance vmInstance;

	public VmVirtualInterface() {

	}
	public VmVirtualInterface(Integer id, String instanceUuid, String address,
			String mac, String networkType, Integer ipPoolId) {
		this.id = id;
		this.instanceUuid = instanceUuid;
		this.address = address;
		this.mac = mac;
		this.networkType = networkType;
		this.ipPoolId = ipPoolId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getInstanceUuid() {
		return instanceUuid;
	}

	public void setInstanceUuid(String instanceUuid) {
		this.instanceUuid = instanceUuid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public Integer getIpPoolId() {
		return ipPoolId;
	}

	public void setIpPoolId(Integer ipPoolId) {
		this.ipPoolId = ipPoolId;
	}

	public VmInstance getVmInstance() {
		return vmInstance;
	}

	public void setVmInstance(VmInstance vmInstance) {
		this.vmInstance = vmInstance;
	}
	/**
	 * Includes vmInstance, so that object's own toString output is embedded in the result.
	 */
	@Override
	public String toString() {
		return "VmVirtualInterface [id=" + id + ", instanceUuid="
				+ instanceUuid + ", address=" + address + ", mac=" + mac
				+ ", networkType=" + networkType + ", ipPoolId=" + ipPoolId
				+ ", vmInstance=" + vmInstance + "]";
	}



}
