/*
 * Loads a template from the classpath, splits it into literal text parts and ###NAME### markers,
 * and later fills those markers from a map. The constructor reads the whole resource, rejoining
 * its lines with "\n", and parseTemplate fills __marks and __templateParts in template order.
 * composing then interleaves part 0, the value for mark 0, part 1, and so on. A marker may appear
 * several times and is filled with the same value each time.
 */
package appcloud.rpc.callback.generator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TemplateConf {

	public static enum PatternType {
		UPDATETIME, PACKAGE, SERVICECLASS, SERVICE, METHODS
	}

	/**
	 * Entry i is the marker that sits between __templateParts i and i+1.
	 */
	private List<PatternType> __marks = new ArrayList<PatternType>();
	public List<String> __templateParts = new ArrayList<String>();
	private String __fileName;

	public TemplateConf(String fileName) throws IOException {
		__fileName = fileName;
		parseTemplate(__marks, __templateParts, _getTemplate(__fileName));
	}

	public String composing(Map<PatternType, String> contents) {
		StringBuffer content = new StringBuffer();
		int len = __marks.size();
		content.append(__templateParts.get(0));
		for (int i = 0; i < len; i++) {
			// A marker with no entry in contents appends the text "null", since
			// StringBuffer.append writes that for a null String.
			content.append(contents.get(__marks.get(i)));
			content.append(__templateParts.get(i + 1));
		}
		return content.toString();
	}

	protected String _getTemplate(String templateFile) throws IOException {
		String tempConf = null;
		BufferedReader brConf = new BufferedReader(
				new InputStreamReader(TemplateConf.class.getClassLoader()
						.getResourceAsStream(templateFile)));
		tempConf = brConf.readLine();
		StringBuilder sbReadConf = new StringBuilder();
		while (tempConf != null) {
			// Every line, the last one included, gets a trailing newline.
			sbReadConf.append(tempConf).append("\n");
			tempConf = brConf.readLine();
		}
		brConf.close();
		return sbReadConf.toString();
	}

	protected void parseTemplate(List<PatternType> marks,
			List<String> templateParts, String templateConf) {
		// ###xxx###
		int pos = -1;
		int pre_pos = 0;
		while (true) {
			// Each search starts just past the previous marker, so literal text is never scanned
			// twice.
			pos = templateConf.indexOf("###", pre_pos);
			if (pos == -1) {
				templateParts.add(templateConf.substring(pre_pos));
				break;
			}
			templateParts.add(templateConf.substring(pre_pos, pos));
			if (templateConf.startsWith("###UPDATETIME###", pos)) {
				marks.add(PatternType.UPDATETIME);
				pre_pos = pos + 16; //UPDATETIME + "###" * 2
				continue;
			}
			if (templateConf.startsWith("###PACKAGE###", pos)) {
				marks.add(PatternType.PACKAGE);
				pre_pos = pos + 13; //PACKAGE + "###" * 2
				continue;
			}
			if (templateConf.startsWith("###SERVICECLASS###", pos)) {
				marks.add(PatternType.SERVICECLASS);
				pre_pos = pos + 18; //SERVICECLASS + "###" * 2
				continue;
			}
			if (templateConf.startsWith("###SERVICE###", pos)) {
				marks.add(PatternType.SERVICE);
				pre_pos = pos + 13; //SERVICE + "###" * 2
				continue;
			}
			if (templateConf.startsWith("###METHODS###", pos)) {
				marks.add(PatternType.METHODS);
				pre_pos = pos + 13; //METHODS + "###" * 2
				continue;
			}
			// Any other ### is passed over, and scanning resumes three characters later.
			pre_pos = pos + 3;
		}
	}
}
