/*
 * Checks native library extraction and loading. Assets are packed into a zip at run time and
 * served through a ContextWrapper. Build.CPU_ABI and the supported 64-bit ABIs are set per test,
 * and the extracted copies are read back from files/v8a and files/v7a. A real host JVM library
 * makes System.load succeed and the junk bytes make it fail, which drives the fallback and
 * re-extraction cases. Other tests cover BaseFace's static load of libfaceswap.so,
 * FileUtil.unzipAsset and the ABI checks.
 */
package com.torrorex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Build;

import com.torrorex.photo.face.FileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NativeLibLoaderTest {
    private static final String LIB = "libdemo.so";
    /**
     * Captured when the instance is built, before any test changes it.
     */
    private final String cpuAbi = Build.CPU_ABI;
    private final byte[] junk = "not a library".getBytes();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreCpuAbi() {
        // CPU_ABI is changed by reflection, not through a shadow, so it is put back here for the
        // next test.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", cpuAbi);
    }

    /** A real library of the host JVM: System.load takes it on any Linux machine. */
    private static byte[] realLib() throws Exception {
        return Files.readAllBytes(new File(System.getProperty("java.home"), "lib/libzip.so").toPath());
    }

    /**
     * The first argument becomes CPU_ABI and the rest the supported 64-bit list. Passing none
     * leaves that list empty.
     */
    private static void abis(String cpu, String... abis64) {
        ShadowBuild.setSupported64BitAbis(abis64);
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", cpu);
    }

    /** A context whose assets are the given files (path, bytes, ...), packed into a zip here. */
    private Context withAssets(Object... pathAndBytes) throws Exception {
        // nanoTime gives each call its own zip, so two contexts in one test never share a file.
        File zip = new File(app.getCacheDir(), "assets" + System.nanoTime() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < pathAndBytes.length; i += 2) {
                // Entries go under "assets/" because addAssetPath reads the archive like an app
                // package, whose assets live in that folder.
                out.putNextEntry(new ZipEntry("assets/" + pathAndBytes[i]));
                out.write((byte[]) pathAndBytes[i + 1]);
                out.closeEntry();
            }
        }
        // The no-argument constructor and addAssetPath are not public API, hence the reflection.
        final AssetManager assets = AssetManager.class.newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath",
                ReflectionHelpers.ClassParameter.from(String.class, zip.getPath()));
        // Only getAssets is replaced. Files and cache directories still come from app, so the
        // copies land where copy() looks.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /**
     * An extracted copy lives at filesDir/dir/libdemo.so, with dir v8a or v7a.
     */
    private File copy(String dir) {
        return new File(app.getFilesDir(), dir + "/" + LIB);
    }

    private byte[] read(String dir) throws Exception {
        return Files.readAllBytes(copy(dir).toPath());
    }

    @Test
    public void loadSoExtractsTheAbiAssetAndLoadsIt() throws Exception {
        abis("arm64-v8a", "arm64-v8a");
        byte[] lib = realLib();
        // On a 64-bit device the arm64-v8a asset goes to v8a. Because that load succeeds, no v7a
        // copy is made.
        assertTrue(NativeLibLoader.loadSo(withAssets("arm64-v8a/" + LIB, lib), LIB));
        assertArrayEquals(lib, read("v8a"));
        assertFalse(copy("v7a").exists());
    }

    @Test
    public void aFailedLoadFallsBackToTheOtherAbi() throws Exception {
        abis("armeabi-v7a");
        byte[] lib = realLib();
        // A 32-bit ABI extracts the armeabi asset to v7a first. Those junk bytes fail to load, so
        // the loader falls back to the arm64-v8a asset in v8a, and both copies stay on disk.
        assertTrue(NativeLibLoader.loadSo(withAssets("armeabi/" + LIB, junk, "arm64-v8a/" + LIB, lib), LIB));
        assertArrayEquals(junk, read("v7a"));
        assertArrayEquals(lib, read("v8a"));
    }

    @Test
    public void smallOrMissingAssetsFailBothWays() throws Exception {
        abis("arm64-v8a", "arm64-v8a");
        Context context = withAssets("arm64-v8a/" + LIB, junk, "armeabi/" + LIB, junk);
        // Both assets are junk, so both ABIs fail.
        assertFalse(NativeLibLoader.loadSo(context, LIB));
        // a copy under 10 KB counts as incomplete and is extracted again
        Files.write(copy("v8a").toPath(), new byte[100]);
        // Both copies are rewritten with the asset's bytes, replacing the 100-byte file.
        assertFalse(NativeLibLoader.loadSo(context, LIB));
        assertArrayEquals(junk, read("v8a"));
        assertArrayEquals(junk, read("v7a"));

        assertFalse(NativeLibLoader.loadSo(withAssets(), "libnone.so"));
        // File.length() is 0 for a missing file as well, so this accepts either no copy or an
        // empty one.
        assertEquals(0, new File(app.getFilesDir(), "v8a/libnone.so").length());
    }

    @Test
    public void aWholeCopyIsKeptUntilReloadSoDeletesBoth() throws Exception {
        abis("arm64-v8a", "arm64-v8a");
        byte[] lib = realLib();
        // 20 KB is over the 10 KB completeness limit. loadSo therefore keeps these stale bytes,
        // tries them and fails, leaving them in place.
        byte[] stale = new byte[20 * 1024];
        copy("v8a").getParentFile().mkdirs();
        copy("v7a").getParentFile().mkdirs();
        Files.write(copy("v8a").toPath(), stale);
        Files.write(copy("v7a").toPath(), stale);
        Context context = withAssets("arm64-v8a/" + LIB, lib);

        assertFalse(NativeLibLoader.loadSo(context, LIB));
        assertArrayEquals(stale, read("v8a"));

        // reloadSo deletes both copies and extracts again. Since the v8a load succeeds, v7a is not
        // recreated.
        assertTrue(NativeLibLoader.reloadSo(context, LIB));
        assertArrayEquals(lib, read("v8a"));
        assertFalse(copy("v7a").exists());
    }

    @Test
    public void baseFaceLoadsLibfaceswapSo() throws Exception {
        // outside Robolectric, whose loadLibrary does nothing: the class's own loader finds libfaceswap.so
        final File lib = new File(app.getCacheDir(), "libfaceswap.so");
        Files.write(lib.toPath(), realLib());
        final String name = "com.torrorex.photo.module.opera.BaseFace";
        // BaseFace's bytecode is defined again in a child loader, so its static initializer runs
        // there. System.loadLibrary in that initializer then asks this loader's findLibrary for
        // the file.
        final byte[] code = getClass().getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes();
        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                return n.equals(name) ? defineClass(n, code, 0, code.length) : super.loadClass(n, resolve);
            }

            @Override
            protected String findLibrary(String libname) {
                // System.mapLibraryName turns "faceswap" into the file name. Returning null for
                // any other name leaves it to the default search.
                return System.mapLibraryName(libname).equals(lib.getName()) ? lib.getPath() : null;
            }
        };
        // initialize=true runs the static initializer. The test passes when it throws no
        // UnsatisfiedLinkError.
        Class.forName(name, true, loader);
    }

    @Test
    public void unzipAssetMakesTheFoldersOfNestedFiles() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // The zip lists only the file, so unzipAsset must create m/n itself.
            out.putNextEntry(new ZipEntry("m/n/f.xml")); // no entries for the folders
            out.write(junk);
        }
        File dest = new File(app.getFilesDir(), "models");
        assertTrue(FileUtil.unzipAsset(withAssets("m.zip", bytes.toByteArray()), "m.zip", dest.getPath()));
        assertArrayEquals(junk, Files.readAllBytes(new File(dest, "m/n/f.xml").toPath()));
    }

    @Test
    public void abiChecksReadBuild() {
        // The expected results follow CPU_ABI, not the 64-bit list. arm64-v8a with an empty list
        // is 64-bit, while x86 with x86_64 listed is not. Both x86 values count as x86.
        abis("x86_64", "x86_64", "arm64-v8a");
        assertTrue(NativeLibLoader.is64BitAbi());
        assertTrue(NativeLibLoader.isX86Abi());
        abis("arm64-v8a");
        assertTrue(NativeLibLoader.is64BitAbi());
        abis("x86", "x86_64");
        assertFalse(NativeLibLoader.is64BitAbi());
        assertTrue(NativeLibLoader.isX86Abi());
        abis("armeabi-v7a");
        assertFalse(NativeLibLoader.is64BitAbi());
        assertFalse(NativeLibLoader.isX86Abi());
    }
}
