/*
 * Mirrors a walked tree under target: preVisitDirectory records the start directory as root and
 * creates each directory before the walk visits its files, which visitFile then copies over any
 * existing file. The root is kept across walks, so one instance serves a single walk.
 */
package li.rudin.mavenjs.plugin.util;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import org.apache.maven.plugin.logging.Log;

/**
 * Copies the walked tree into target, each path taken relative to the directory the walk starts at.
 */
public class DirCopyVisitor extends SimpleFileVisitor<Path> {

	private final Path target;
	private final Log logger;
	/**
	 * Set once, on the first directory visited.
	 */
	private Path source;

	public DirCopyVisitor(Path target, Log logger) {
		this.target = target;
		this.logger = logger;
	}

	@Override
	public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
		if(source == null)
			source = dir;
		// For the root itself the relative path is empty, so target itself is created.
		Files.createDirectories(target.resolve(source.relativize(dir)));
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
		Path dest = target.resolve(source.relativize(file));
		logger.debug("Copying " + file + " to " + dest);
		Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
		return FileVisitResult.CONTINUE;
	}
}
