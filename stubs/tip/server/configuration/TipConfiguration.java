// Replacement for the TIP RPC library (not served by any registry): server configuration read from XML:
// <tip><server address="tcp://host:port"/><component class="..."/></tip>
package tip.server.configuration;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import tip.util.log.Log;

public class TipConfiguration {
	private String address;
	private String componentClass;

	public boolean parseFrom(URL url) {
		try (InputStream in = url.openStream()) {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			address = ((Element) doc.getElementsByTagName("server").item(0)).getAttribute("address");
			componentClass = ((Element) doc.getElementsByTagName("component").item(0)).getAttribute("class");
			return true;
		} catch (Exception e) {
			Log.warn("cannot read TIP configuration " + url + ": " + e);
			return false;
		}
	}

	public boolean parseFromFile(String path) {
		File file = new File(path);
		if (!file.isFile())
			return false;
		try {
			return parseFrom(file.toURI().toURL());
		} catch (MalformedURLException e) {
			return false;
		}
	}

	public String getAddress() {
		return address;
	}

	public String getComponentClass() {
		return componentClass;
	}
}
