// Stand-in for the DB proxy, another AppCloud program: an AlertMsgProxy that keeps the saved
// messages in memory and logs them. Only save (the member AlertUtil calls) and findAll work.
package appcloud.stubs;

import appcloud.common.model.AlertMsg;
import appcloud.common.proxy.AlertMsgProxy;
import appcloud.common.util.query.QueryObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class DBProxyStandIn implements AlertMsgProxy {
	private static Logger logger = Logger.getLogger(DBProxyStandIn.class);
	private final List<AlertMsg> saved = new CopyOnWriteArrayList<AlertMsg>();

	@Override
	public void save(AlertMsg msg) {
		saved.add(msg);
		logger.info("saved " + msg);
	}

	@Override
	public List<? extends AlertMsg> findAll() {
		return saved;
	}

	@Override
	public List<? extends AlertMsg> findAll(Integer first, Integer max) {
		throw new UnsupportedOperationException("not in the stand-in");
	}

	@Override
	public List<? extends AlertMsg> searchAll(QueryObject<AlertMsg> qo) {
		throw new UnsupportedOperationException("not in the stand-in");
	}

	@Override
	public List<? extends AlertMsg> searchAll(QueryObject<AlertMsg> qo, Integer first, Integer max) {
		throw new UnsupportedOperationException("not in the stand-in");
	}

	@Override
	public long countAll() {
		return saved.size();
	}

	@Override
	public void update(AlertMsg msg) {
		throw new UnsupportedOperationException("not in the stand-in");
	}

	@Override
	public void deleteById(Integer id) {
		throw new UnsupportedOperationException("not in the stand-in");
	}
}
