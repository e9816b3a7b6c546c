/*
 * Declares load-history queries that return HostLoad records for a code string, on top of
 * CommonLoadProxy; none of these four methods declares a checked exception.
 */
package appcloud.common.proxy;

import appcloud.common.model.HostLoad;

import java.util.Date;
import java.util.List;

/**
 * table proxy
 */
public interface VmLoadProxy extends CommonLoadProxy {

  public HostLoad getLatestLoad(String code);
  
  public List<? extends HostLoad> getLatestLoad(String code, int number);
  
  public List<? extends HostLoad> getOneDayLoad(String code, Date day);

  public HostLoad getOneDayAvgLoad(String code, Date day);
}
