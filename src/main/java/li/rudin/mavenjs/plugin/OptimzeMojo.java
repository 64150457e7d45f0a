/*
 * Gathers front-end files into one staging directory, optimizes them, and copies the result into
 * the build output. It first runs the dependency plugin to unpack every dependency, minus class
 * files, into the staging directory. It then copies the module's own resource and test resource
 * directories there too. Next it builds RequireJS settings for the JavaScript entry "main", and
 * for style.css when present, and passes them to Optimizer. Last, it copies the whole staging tree
 * to the output directory. Each step reads what the previous one wrote, so the order matters.
 */
package li.rudin.mavenjs.plugin;

import static org.twdata.maven.mojoexecutor.MojoExecutor.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import li.rudin.mavenjs.core.Optimizer;
import li.rudin.mavenjs.plugin.config.CSSRequireJSConfig;
import li.rudin.mavenjs.plugin.config.RequireJSConfig;
import li.rudin.mavenjs.plugin.util.DirCopyVisitor;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.model.Resource;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.BuildPluginManager;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.plugins.annotations.ResolutionScope;
import org.apache.maven.project.MavenProject;

/**
 * Runs by default in prepare-package, so the copied files reach the classes directory before
 * packaging.
 */
@Mojo(
	requiresDependencyResolution = ResolutionScope.TEST,
	defaultPhase = LifecyclePhase.PREPARE_PACKAGE,
	name = "optimize")
public class OptimzeMojo extends AbstractMojo {

	@Parameter(defaultValue = "${project.build.directory}/mavenjs/js/main.js")
	String jsOutput;

	@Parameter(defaultValue = "${project.build.directory}/mavenjs/css/style.css")
	String cssOutput;
	
	/**
	 * Handed to Optimizer together with the JavaScript settings; the CSS pass gets its own file
	 * below.
	 */
	@Parameter(defaultValue = "${project.build.directory}/mavenjs_optimize_js.js")
	String jsConfigFile;
	
	@Parameter(defaultValue = "${project.build.directory}/mavenjs_optimize_css.js")
	String cssConfigFile;
	
	@Parameter(defaultValue = "${project.build.directory}/classes")
	String webappOutput;
	
	/**
	 * Staging directory: its js subfolder becomes the RequireJS base URL and css/style.css the CSS
	 * input.
	 */
	@Parameter(defaultValue = "${project.build.directory}/mavenjs")
	String mavenjsBuildDir;
	
	@Parameter(defaultValue = "${project}")
	MavenProject project;
	
	@Parameter(defaultValue = "${session}")
	MavenSession session;

	@Component
	BuildPluginManager pluginManager;
	
	public void execute() throws MojoExecutionException, MojoFailureException {
		Log logger = getLog();
		
		try{
			// Unpack dependencies
			executeMojo(
				plugin(
						 groupId("org.apache.maven.plugins"),
						 artifactId("maven-dependency-plugin"),
						 version("2.8")
			      ),
			  goal("unpack-dependencies"),
			  configuration(
			      element(name("outputDirectory"), mavenjsBuildDir),
			      element(name("excludes"), "**/*.class")
			  ),
			  executionEnvironment(
			    project,
			    session,
			    pluginManager
			  )
			);
			// Copy this modules mavenjs to the buildir
			for(Resource res : project.getBuild().getResources()){
				// Declared resource directories need not exist, so absent ones are skipped rather
				// than walked.
				if(new File(res.getDirectory()).exists()){
					Files.walkFileTree(Paths.get(res.getDirectory()), new DirCopyVisitor(Paths.get(mavenjsBuildDir), logger));
				}
			}
			// Test resources go to the same staging directory, after the main resources.
			for(Resource res : project.getBuild().getTestResources()){
				if(new File(res.getDirectory()).exists()){
					Files.walkFileTree(Paths.get(res.getDirectory()), new DirCopyVisitor(Paths.get(mavenjsBuildDir), logger));
				}
			}

			Optimizer optimizer = new Optimizer();
			RequireJSConfig jsOptimizerConfig = new RequireJSConfig();
			jsOptimizerConfig.setOut(jsOutput);
			jsOptimizerConfig.setBaseUrl(mavenjsBuildDir + "/js");
			// "main" resolves against the base URL, so with the defaults the entry module is
			// mavenjs/js/main.js.
			jsOptimizerConfig.getInclude().add("main");

			// A main config file is set only if a dependency or resource supplied js/lib.js.
			if(new File(mavenjsBuildDir + "/js/lib.js").exists()){
				jsOptimizerConfig.setMainConfigFile(mavenjsBuildDir + "/js/lib.js");
			}

			optimizer.optimize(jsOptimizerConfig, jsConfigFile);
			
			// Without a style.css the CSS pass is skipped and cssOutput is not written.
			if(new File(mavenjsBuildDir + "/css/style.css").exists()){
				CSSRequireJSConfig cssOptimizerConfig = new CSSRequireJSConfig();
				cssOptimizerConfig.setOut(cssOutput);
				cssOptimizerConfig.setCssIn(mavenjsBuildDir + "/css/style.css");
				
				optimizer.optimize(cssOptimizerConfig, cssConfigFile);
			}
			
			// With the defaults, jsOutput and cssOutput lie inside the staging tree, so the
			// optimized main.js and style.css are copied along with it.
			Files.walkFileTree(Paths.get(mavenjsBuildDir), new DirCopyVisitor(Paths.get(webappOutput), logger));
		}catch(IOException e){
			// Only IOExceptions are caught here; they are wrapped so Maven reports a build
			// failure.
			logger.error(e);

			throw new MojoFailureException("optimize", e);
		}
	}
}
