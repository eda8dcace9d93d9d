package unnamed;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.junit.Test;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.classloader.MIDletClassLoaderConfig;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Runs a test class as MicroEmulator runs a MIDlet: the test and the game are loaded by the MIDlet
 * class loader, which reads resources from the class path as a phone reads its jar. That loader drops
 * annotations, so the @Test methods are found on the class as the test's own loader has it.
 */
public final class MidletRunner extends BlockJUnit4ClassRunner {
	/**
	 * One loader, made once, serves every test class, so they all share one emulator. The method
	 * is synchronized because runners may be built concurrently.
	 */
	private static MIDletClassLoader loader;

	public MidletRunner(Class test) throws InitializationError {
		super(load(test));
	}

	private static synchronized Class load(Class test) throws InitializationError {
		try {
			if (loader == null) {
				MIDletClassLoaderConfig config = new MIDletClassLoaderConfig();
				config.setDelegationType("delegating");
				StringTokenizer path = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
				while (path.hasMoreTokens()) {
					String entry = path.nextToken();
					// Only directories on the class path are added; jar entries are left to the
					// parent loader.
					if (new File(entry).isDirectory()) {
						config.addAppClassPath(entry);
					}
				}
				loader = new MIDletClassLoader(MidletRunner.class.getClassLoader());
				loader.configure(config, false);
				loader.disableClassPreporcessing("org.microemu.Injected");
				loader.disableClassPreporcessing("org.microemu.app.util.MIDletThread");
				loader.disableClassPreporcessing("org.microemu.app.util.MIDletTimer");
				loader.disableClassPreporcessing("org.microemu.app.util.MIDletTimerTask");
				// The emulator class is kept out of preprocessing, as are the emulator's thread
				// and timer classes above.
				loader.disableClassPreporcessing(Emulator.class.getName());
				Emulator.start();
				// Resources are then read through the MIDlet loader, as from a phone's jar.
				MIDletResourceLoader.classLoader = loader;
			}
			return loader.loadClass(test.getName());
		} catch (Exception e) {
			throw new InitializationError(e);
		}
	}

	protected List computeTestMethods() {
		List methods = new ArrayList();
		try {
			// The class is loaded through the runner's own loader, with static initialisation off,
			// only to read its annotations.
			Method[] declared = Class.forName(getTestClass().getName(), false, MidletRunner.class.getClassLoader()).getDeclaredMethods();
			for (int i = 0; i < declared.length; i++) {
				if (declared[i].getAnnotation(Test.class) != null) {
					// The method is then looked up by name with no parameters on the MIDlet-loaded
					// class, so test methods must take none.
					methods.add(new FrameworkMethod(getTestClass().getJavaClass().getMethod(declared[i].getName(), new Class[0])));
				}
			}
		} catch (Exception e) {
			// The cause is passed as text.
			throw new IllegalStateException(e.toString());
		}
		return methods;
	}
}
