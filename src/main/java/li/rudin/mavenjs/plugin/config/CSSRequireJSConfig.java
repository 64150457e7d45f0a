package li.rudin.mavenjs.plugin.config;

/**
 * r.js build options of the CSS pass, named as r.js names them.
 */
public class CSSRequireJSConfig {

	private String out, cssIn;

	public void setOut(String out) {
		this.out = out;
	}

	public void setCssIn(String cssIn) {
		this.cssIn = cssIn;
	}
}
