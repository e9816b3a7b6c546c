/*
 * Reads class names, one per line, from the CallbackService.list classpath resource and loads each
 * with the system class loader. For every class annotated with CallbackInterface, it writes a Java
 * source file under the working directory's src/main/java, in that class's package and named by
 * the annotation. The file's text comes from filling the ICallback.template template, parsed once
 * in the static block, with a timestamp, package, class name, interface name and a block of method
 * declarations. Each public method that carries CallbackMethod becomes a void callback taking the
 * call's params and its result.
 */
package appcloud.rpc.callback.generator;

import appcloud.rpc.callback.annotation.CallbackInterface;
import appcloud.rpc.callback.annotation.CallbackMethod;
import appcloud.rpc.callback.generator.TemplateConf.PatternType;
import appcloud.rpc.util.ClassUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CallbackInterfaceGenerator {
	/**
	 * Stays null when the template resource can't be read, since the static block only prints the
	 * IOException.
	 */
	private static TemplateConf conf;
	private final static String SRC_PATH = System.getProperty("user.dir")
			+ "/src/main/java/";
	private final static SimpleDateFormat df = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private final static String CONF_FILE = "CallbackService.list";
	static {
		try {
			conf = new TemplateConf("ICallback.template");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws IOException {
		generate();
	}

	public static void generate() throws IOException {
		String tempConf = null;
		BufferedReader brConf = new BufferedReader(
				new InputStreamReader(CallbackInterfaceGenerator.class
						.getClassLoader().getResourceAsStream(CONF_FILE)));
		tempConf = brConf.readLine();
		while (tempConf != null) {
			try {
				Class<?> clazz = ClassLoader.getSystemClassLoader()
						.loadClass(tempConf);
				// A name that can't be loaded is printed and skipped, and reading goes on with the
				// next line.
				generate(clazz);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			tempConf = brConf.readLine();
		}
		brConf.close();
	}

	private static void generate(Class<?> clazz) throws IOException {
		CallbackInterface cbiAnnotation = clazz
				.getAnnotation(CallbackInterface.class);
		// Classes without the annotation produce no file.
		if (cbiAnnotation == null) {
			return;
		}
		String interfaceName = cbiAnnotation.name();
		Map<TemplateConf.PatternType, String> contents = new HashMap<TemplateConf.PatternType, String>();
		contents.put(PatternType.UPDATETIME, df.format(new Date()));
		contents.put(PatternType.PACKAGE, clazz.getPackage().getName());
		contents.put(PatternType.SERVICECLASS, clazz.getName());
		contents.put(PatternType.SERVICE, interfaceName);
		StringBuilder sb = new StringBuilder();
		// getMethods covers public methods only, inherited ones included.
		for (Method m : clazz.getMethods()) {
			CallbackMethod cbmAnnotation = m
					.getAnnotation(CallbackMethod.class);
			if (cbmAnnotation != null) {
				// A void method gets a Boolean ret parameter; any other return type goes through
				// ClassUtil.wrap before its simple name is printed.
				Class<?> ret = m.getReturnType().equals(Void.TYPE) ? Boolean.class
						: ClassUtil.wrap(m.getReturnType());
				sb.append("\t/*\n\t * Callback function for ")
						.append(m.getName()).append("(\n");
				// For public int add(int,int), toString gives "public int p.C.add(int,int)", so
				// the text between the parentheses splits into "int" and "int", one comment line
				// each; a method with no parameters yields one empty entry, because "".split(",")
				// returns [""].
				String detail = m.toString();
				int s = detail.indexOf('(');
				int e = detail.indexOf(')');
				if (s != -1 && e != -1) {
					String[] params = detail.substring(s + 1, e).split(",");
					for (String param : params) {
						sb.append("\t *\t").append(param).append(",\n");
					}

				}
				sb.append("\t *\t)\n\t */\n");
				// For a void save(String) annotated with name "onSave", this emits "void
				// onSave(Object[] params, Boolean ret);".
				sb.append("\tvoid ").append(cbmAnnotation.name())
						.append("(Object[] params, ")
						.append(ret.getSimpleName()).append(" ret);\n\n");

			}
		}
		contents.put(PatternType.METHODS, sb.toString());
		String output = conf.composing(contents);
		// Package dots become directories; package a.b with name IFoo gives SRC_PATH +
		// "a/b/IFoo.java". Parent directories are not created here, so createNewFile throws if
		// they are missing.
		String fileName = SRC_PATH + clazz.getPackage().getName().replaceAll("[.]", "/")
				+ "/" + interfaceName + ".java";
		File fileWrite = new File(fileName);
		if (!fileWrite.exists()) {
			fileWrite.createNewFile();
		}
		// Passing false truncates any existing file, so each run replaces the previous output.
		FileOutputStream out = new FileOutputStream(fileWrite, false);
		out.write(output.getBytes("utf-8"));
		out.close();
	}
}
