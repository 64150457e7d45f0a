package li.rudin.mavenjs.core;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.tools.shell.Global;

import com.google.gson.Gson;

/**
 * Runs r.js, the RequireJS optimizer, in Rhino on a build profile written from the given config.
 */
public class Optimizer {

	public void optimize(Object config, String configFile) throws IOException {
		Files.write(Paths.get(configFile), new Gson().toJson(config).getBytes(StandardCharsets.UTF_8));

		int[] exitCode = {0};
		Context cx = Context.enter();
		try(Reader rjs = new InputStreamReader(getClass().getResourceAsStream("/META-INF/resources/webjars/requirejs/2.3.6/bin/r.js"), StandardCharsets.UTF_8)){
			// r.js is too large to compile
			cx.setOptimizationLevel(-1);
			Global global = new Global(cx);
			// r.js ends a failed build with quit(1)
			global.initQuitAction((c, code) -> exitCode[0] = code);
			global.defineProperty("arguments", cx.newArray(global, new Object[]{"-o", configFile}), ScriptableObject.DONTENUM);
			cx.evaluateReader(global, rjs, "r.js", 1, null);
		}finally{
			Context.exit();
		}
		if(exitCode[0] != 0)
			throw new IOException("r.js failed on " + configFile);
	}
}
