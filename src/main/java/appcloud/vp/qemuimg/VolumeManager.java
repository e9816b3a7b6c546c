package appcloud.vp.qemuimg;

import appcloud.vp.util.CommandResult;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Runs the image commands of the volume provider (qemu-img, virt-customize, cp, mv, rm, md5sum).
 * Relative paths are under this provider's share /srv/nfs4/, absolute ones are taken as they are,
 * and the share of another host H (an image server, another provider) is reached at /nfs/H/.
 */
public class VolumeManager {
	private static Logger logger = Logger.getLogger(VolumeManager.class);
	private static final String NFS_ROOT = "/srv/nfs4/";
	private static final String REMOTE_ROOT = "/nfs/";
	private static final String QEMU_IMG = "qemu-img";
	/**
	 * Multiline mode lets ^ match the "file format:" line anywhere in qemu-img info output; group
	 * 1 is the format name, e.g. qcow2.
	 */
	private static final Pattern FILE_FORMAT = Pattern.compile("(?m)^file format: (\\S+)");

	/**
	 * Null and whitespace-only strings both count as empty.
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.trim().isEmpty();
	}

	/** a qcow2 (fmt) overlay at path on the base image of the image server */
	public CommandResult createVolume(String fmt, String path, String imageServerHost,
			String baseImage, Float blockSize) throws IOException {
		// The base's own format is read first and passed as the backing format; a null or
		// non-positive blockSize leaves the overlay at the base's size.
		return createOverlay(fmt, local(path), remote(imageServerHost, baseImage), blockSize);
	}

	/** a full qcow2 copy of the base image of the image server, with no backing file */
	public CommandResult createWindowsVolume(String path, String imageServerHost, String baseImage) throws IOException {
		// A full convert copies all data, so this volume never depends on the image server's file
		// afterwards.
		return run(QEMU_IMG, "convert", "-O", "qcow2", remote(imageServerHost, baseImage), local(path));
	}

	/** an overlay at activePath on backPath, both on this share */
	public CommandResult createVolumeImageBack(String fmt, String activePath, String backPath, Float size) throws IOException {
		return createOverlay(fmt, local(activePath), local(backPath), size);
	}

	public CommandResult deleteVolume(String path) throws IOException {
		// With -f, rm exits 0 even when the file is already gone, so deleting twice still
		// succeeds.
		return run("rm", "-f", local(path));
	}

	public CommandResult createSnapshot(String tag, String path) throws IOException {
		// Snapshots live inside the image file under their tag; -c creates, -a reverts the image
		// to the tag, -d drops it.
		return run(QEMU_IMG, "snapshot", "-c", tag, local(path));
	}

	public CommandResult applySnapshot(String tag, String path) throws IOException {
		return run(QEMU_IMG, "snapshot", "-a", tag, local(path));
	}

	public CommandResult deleteSnapshot(String tag, String path) throws IOException {
		return run(QEMU_IMG, "snapshot", "-d", tag, local(path));
	}

	public CommandResult resizeRawImg(String path, Float blockSize) throws IOException {
		String size = gigabytes(blockSize);
		// Null, zero or negative sizes give no size, so an exit value 1 result comes back and
		// qemu-img is never run.
		if (size == null) {
			return new CommandResult("", "no size given to resize " + path + " to: " + blockSize, 1);
		}
		return run(QEMU_IMG, "resize", local(path), size);
	}

	/** src converted (and so made standalone) into dest in targetFormat */
	public CommandResult convertImgFormat(String targetFormat, String src, String dest) throws IOException {
		String target = local(dest);
		// Neither qemu-img nor cp creates missing directories, so the parent is made first.
		makeParent(target);
		return run(QEMU_IMG, "convert", "-O", targetFormat, local(src), target);
	}

	/** src of this share copied to destPath on the share of host */
	public CommandResult releaseImg(String src, String host, String destPath) throws IOException {
		return copyImg(src, host, destPath, null);
	}

	/**
	 * src of this share copied to dest on the share of host; when baseImage is given, the copy's
	 * backing file becomes baseImage on the share of that same host (the base is taken to hold the
	 * same data as the copy's old backing file, so the image data is left as it is).
	 */
	public CommandResult copyImg(String src, String host, String dest, String baseImage) throws IOException {
		String target = remote(host, dest);
		// A blank baseImage means a plain copy with the backing reference left as it is.
		String base = isEmptyString(baseImage) ? null : remote(host, baseImage);
		// The base's format is read before copying, so a missing or unreadable base leaves no copy
		// on the host.
		CommandResult baseFormat = base == null ? null : imageFormat(base);
		if (baseFormat != null && !succeeded(baseFormat)) {
			return baseFormat;
		}
		makeParent(target);
		CommandResult copied = run("cp", local(src), target);
		// A failed copy, or a copy with no base to point at, is the result as it is.
		if (base == null || !succeeded(copied)) {
			return copied;
		}
		// -u only rewrites the backing reference and compares no data, which is why the base must
		// hold the same data as the old backing file.
		return run(QEMU_IMG, "rebase", "-u", "-F", baseFormat.getOutput(), "-b", base, target);
	}

	/** the file at path on this share moved to the same path on the share of host */
	public CommandResult moveImg(String path, String host) throws IOException {
		// Same relative path, but under /nfs/<host>/ instead of /srv/nfs4/.
		String target = remote(host, path);
		makeParent(target);
		return run("mv", local(path), target);
	}

	/** srcPath of the share of host copied to destPath on this share; an existing file is kept unless overwrite */
	public CommandResult downloadImg(String host, String srcPath, String destPath, Boolean overwrite) throws IOException {
		String target = local(destPath);
		// A null overwrite counts as false.
		if (new File(target).exists() && !Boolean.TRUE.equals(overwrite)) {
			logger.info(target + " already exists, kept it");
			// Keeping the file is reported as success (exit 0, empty error), so callers carry on.
			return new CommandResult(target + " already exists, kept it", "", 0);
		}
		makeParent(target);
		return run("cp", remote(host, srcPath), target);
	}

	/** the volume made anew on its base */
	public CommandResult revertVolume(String fmt, String path, String imageServerHost,
			String baseImage, Float blockSize) throws IOException {
		// Delete first; if rm fails the old volume stays and rm's result is returned without
		// creating anything.
		CommandResult deleted = deleteVolume(path);
		return succeeded(deleted) ? createVolume(fmt, path, imageServerHost, baseImage, blockSize) : deleted;
	}

	public CommandResult modVmHostName(String imgPath, String hostName) throws IOException {
		// --no-network keeps the libguestfs appliance offline; the change is written into the
		// image's guest.
		return runGuestfs("virt-customize", "-a", local(imgPath), "--no-network", "--hostname", hostName);
	}

	/** the password is handed over in a file only its owner reads, so it is on no command line or log */
	public CommandResult modVmPasswd(String imgPath, String user, String password) throws IOException {
		Path passwordFile = Files.createTempFile("volume-manager", ".pw");
		try {
			Files.write(passwordFile, password.getBytes(StandardCharsets.UTF_8));
			// The "file:" selector makes virt-customize read the password from that file.
			return runGuestfs("virt-customize", "-a", local(imgPath), "--no-network", "--password", user + ":file:" + passwordFile);
		} finally {
			// Runs even when writing or virt-customize fails; Files.delete throws if the file is
			// already gone.
			Files.delete(passwordFile);
		}
	}

	public CommandResult getImgMd5sum(String path) throws IOException {
		// md5sum prints "<hash>  <path>", so the output holds the path as well as the hash.
		return run("md5sum", local(path));
	}

	private CommandResult createOverlay(String fmt, String path, String base, Float size) throws IOException {
		CommandResult baseFormat = imageFormat(base);
		if (!succeeded(baseFormat)) {
			return baseFormat;
		}
		// A list because the size argument is optional and goes last.
		List<String> command = new ArrayList<String>(Arrays.asList(
				QEMU_IMG, "create", "-f", fmt, "-F", baseFormat.getOutput(), "-b", base, path));
		String gigabytes = gigabytes(size);
		if (gigabytes != null) {
			command.add(gigabytes);
		}
		return run(command.toArray(new String[0]));
	}

	/** qemu-img info of the image; when it succeeds its output is just the image's format */
	private CommandResult imageFormat(String img) throws IOException {
		CommandResult info = run(QEMU_IMG, "info", img);
		// A failed info, e.g. a missing image, is passed back unchanged.
		if (!succeeded(info)) {
			return info;
		}
		Matcher matcher = FILE_FORMAT.matcher(info.getOutput());
		if (!matcher.find()) {
			// Exit value 1 with an error, so succeeded() is false even though qemu-img exited 0.
			return new CommandResult(info.getOutput(), "no file format found for " + img, 1);
		}
		// Output becomes just the format, e.g. qcow2, which callers pass to -F.
		info.setOutput(matcher.group(1));
		return info;
	}

	private CommandResult runGuestfs(String... command) throws IOException {
		ProcessBuilder builder = new ProcessBuilder(command);
		// The direct backend has libguestfs start qemu itself rather than going through libvirt.
		builder.environment().put("LIBGUESTFS_BACKEND", "direct");
		// The joined line is only for logs and messages; for modVmPasswd it shows the password
		// file's path, not the password.
		return run(builder, String.join(" ", command));
	}

	private CommandResult run(String... command) throws IOException {
		return run(new ProcessBuilder(command), String.join(" ", command));
	}

	/**
	 * Runs the command and waits for it. On exit value 0 the error is empty (what the command
	 * wrote to stderr, e.g. qemu-img warnings, is put after its output); otherwise the error is
	 * its stderr, or a note of the exit value when stderr is empty. A command that cannot be
	 * started comes back with exit value -1.
	 */
	private CommandResult run(ProcessBuilder builder, String commandLine) throws IOException {
		logger.info("running: " + commandLine);
		// stderr goes to a file rather than a pipe, so a command writing much to stderr cannot
		// block while stdout is read.
		File errFile = File.createTempFile("volume-manager", ".err");
		Process process = null;
		try {
			process = builder.redirectError(errFile).start();
			// Closing stdin gives a command that reads input an immediate end of input instead of
			// waiting forever.
			process.getOutputStream().close();
			// stdout is read to its end before waitFor; waiting first could hang once the pipe
			// buffer fills.
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
			int exitValue = process.waitFor();
			// Read only after exit, when the command has written all of stderr.
			String error = new String(Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8).trim();
			CommandResult result;
			if (exitValue == 0) {
				// On exit 0, stderr text such as warnings goes after the output and the error
				// stays empty, so succeeded() holds.
				result = new CommandResult(error.isEmpty() ? output : (output + "\n" + error).trim(), "", 0);
			} else {
				// A failure always carries a non-empty error, so succeeded() sees it even without
				// looking at the exit value.
				result = new CommandResult(output, error.isEmpty() ? "failed with exit value " + exitValue : error, exitValue);
				logger.error(commandLine + " failed: " + result);
			}
			return result;
		} catch (IOException e) {
			// Only a failure to start becomes a -1 result; an I/O error after start is rethrown.
			if (process != null) {
				throw e;
			}
			logger.error(commandLine + " could not be run: " + e.getMessage());
			return new CommandResult("", "could not run " + commandLine + ": " + e.getMessage(), -1);
		} catch (InterruptedException e) {
			// Only waitFor throws this, so process is set; the child is killed and the interrupt
			// flag restored for the caller.
			process.destroy();
			Thread.currentThread().interrupt();
			return new CommandResult("", "interrupted while running " + commandLine, -1);
		} finally {
			// The stderr file is removed on every path.
			errFile.delete();
		}
	}

	private static boolean succeeded(CommandResult result) {
		// Exit value -1 (not started or interrupted) or any error text counts as failure.
		return result.getExitValue() != -1 && isEmptyString(result.getError());
	}

	/** this share's path for a relative path; an absolute path as it is */
	private static String local(String path) {
		// E.g. "vols/a.qcow2" becomes "/srv/nfs4/vols/a.qcow2"; "/tmp/a.qcow2" stays as it is.
		return path.startsWith("/") ? path : NFS_ROOT + path;
	}

	/** the path on the share of host, as mounted on this machine */
	private static String remote(String host, String path) {
		// Leading slashes are dropped, so ("h1", "/images/x") and ("h1", "images/x") both give
		// "/nfs/h1/images/x".
		return REMOTE_ROOT + host + "/" + path.replaceFirst("^/+", "");
	}

	private static void makeParent(String file) throws IOException {
		// Paths here are absolute, so there is always a parent; existing directories are left as
		// they are.
		Files.createDirectories(Paths.get(file).getParent());
	}

	/** "<size>G" for a size in GB, null when there is none */
	private static String gigabytes(Float size) {
		// Null, zero and negative sizes all mean none.
		if (size == null || size <= 0) {
			return null;
		}
		// Going through toString keeps the float's short decimal: 20.0f gives "20G", 1.5f "1.5G";
		// toPlainString avoids "2E+1G" after stripping zeros.
		return new BigDecimal(size.toString()).stripTrailingZeros().toPlainString() + "G";
	}
}
