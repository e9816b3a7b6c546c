/*
 * Checks that FileSystemUtil.getImgDir gives the same folder as NfsLocationTool.getNfsLocationDir
 * once prefixed with "images/", including for a uuid with spaces. It also checks that
 * createDirIfNotExist makes nested folders, accepts an existing one and refuses a path that is a
 * plain file.
 */
package appcloud.vp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import appcloud.common.util.NfsLocationTool;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileSystemUtilTest {

	@Test
	public void volumeFoldersFollowTheImageFolderRule() {
		for (String uuid : new String[] { "t4vol1", "9bf00774b8f042bf9419266aded49d95", " padded " }) {
			assertEquals(NfsLocationTool.getNfsLocationDir(uuid), "images/" + FileSystemUtil.getImgDir(uuid));
		}
		// A worked case: "t4vol1" maps to "u/r/".
		assertEquals("u/r/", FileSystemUtil.getImgDir("t4vol1"));
	}

	@Test
	public void folderIsMadeOrFoundButNotOverAFile() throws Exception {
		File top = Files.createTempDirectory("vptest").toFile();
		File nested = new File(top, "a/b");
		File plain = new File(top, "file");
		plain.createNewFile();
		assertTrue(FileSystemUtil.createDirIfNotExist(nested.getPath()));
		assertTrue(nested.isDirectory());
		// A second call on an existing directory still returns true.
		assertTrue(FileSystemUtil.createDirIfNotExist(nested.getPath()));
		assertFalse(FileSystemUtil.createDirIfNotExist(plain.getPath()));
		// Deletes innermost first, because File.delete removes only empty directories.
		nested.delete();
		nested.getParentFile().delete();
		plain.delete();
		top.delete();
	}
}
