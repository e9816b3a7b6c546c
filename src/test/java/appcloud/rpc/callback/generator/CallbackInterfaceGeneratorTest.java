/*
 * Runs CallbackInterfaceGenerator with user.dir pointing at a fresh temp directory. It then checks
 * that the IHelloServiceCallback and IDemoServiceCallback sources it writes declare the same
 * callbacks as the committed interfaces. Callbacks are compared by method name and return-value
 * type. Last, it compiles the generated sources against the classpath entry that holds ICallback.
 */
package appcloud.rpc.callback.generator;

import static org.junit.Assert.assertEquals;

import appcloud.rpc.ampq.example.IDemoServiceCallback;
import appcloud.rpc.ampq.example.IHelloServiceCallback;
import appcloud.rpc.callback.ICallback;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.ToolProvider;

import org.junit.Test;

public class CallbackInterfaceGeneratorTest {

	/**
	 * Keys each declared method as name plus the simple name of its second parameter; every method
	 * must take at least two parameters, or index 1 throws. A TreeSet makes the comparison ignore
	 * order.
	 */
	private static Set<String> callbacks(Class<?> committed) {
		Set<String> methods = new TreeSet<String>();
		for (Method m : committed.getDeclaredMethods())
			methods.add(m.getName() + "(" + m.getParameterTypes()[1].getSimpleName() + ")");
		return methods;
	}

	private static Set<String> callbacks(File generated) throws Exception {
		Set<String> methods = new TreeSet<String>();
		// Matches a declaration such as "void greetingCallback(Object[] params, String ret);" and
		// records it as "greetingCallback(String)", the same form the class-based overload builds.
		Matcher m = Pattern.compile("void (\\w+)\\(Object\\[\\] params, (\\w+) ret\\);")
				.matcher(new String(Files.readAllBytes(generated.toPath()), "utf-8"));
		while (m.find())
			methods.add(m.group(1) + "(" + m.group(2) + ")");
		return methods;
	}

	@Test
	public void writesTheCallbackInterfacesOfTheListedServicesAndTheyCompile() throws Exception {
		File dir = Files.createTempDirectory("generator").toFile();
		File example = new File(dir, "src/main/java/appcloud/rpc/ampq/example");
		example.mkdirs();
		String userDir = System.getProperty("user.dir");
		// The test reads the generated files from this temp directory's src/main/java tree;
		// user.dir is restored in finally so later tests see the real working directory.
		System.setProperty("user.dir", dir.getPath());
		try {
			CallbackInterfaceGenerator.main(new String[0]);
		} finally {
			System.setProperty("user.dir", userDir);
		}
		File hello = new File(example, "IHelloServiceCallback.java");
		File demo = new File(example, "IDemoServiceCallback.java");
		assertEquals(callbacks(IHelloServiceCallback.class), callbacks(hello));
		assertEquals(callbacks(IDemoServiceCallback.class), callbacks(demo));

		// The directory or jar that ICallback was loaded from serves as the compile classpath.
		String classes = new File(ICallback.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// A zero exit code means both generated files compiled; the null streams make the compiler
		// use standard input, output and error.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classes, "-d", dir.getPath(),
				hello.getPath(), demo.getPath()));
	}
}
