/*
 * Stand-in for AndFix's PatchManager (native hot-patching, not served by any registry). Plain:
 * it applies nothing; a missing patch file is refused with FileNotFoundException.
 */
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PatchManager {

    public PatchManager(Context context) {
    }

    public void init(String appVersion) {
    }

    public void loadPatch() {
    }

    public void addPatch(String path) throws IOException {
        if (!new File(path).exists()) {
            throw new FileNotFoundException(path);
        }
    }

    public void removeAllPatch() {
    }
}
