package li.rudin.mavenjs.plugin.config;

import java.util.ArrayList;
import java.util.List;

/**
 * r.js build options of the JS pass, named as r.js names them.
 */
public class RequireJSConfig {

	private String out, baseUrl, mainConfigFile;
	private List<String> include = new ArrayList<>();

	public void setOut(String out) {
		this.out = out;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public List<String> getInclude() {
		return include;
	}

	public void setMainConfigFile(String mainConfigFile) {
		this.mainConfigFile = mainConfigFile;
	}
}
