/*
 * Glide asset fetcher whose data type is set by one integer fixed at construction. The base class
 * holds the asset manager and file name and calls loadResource; this class picks how the asset is
 * opened, which class is reported and how the data is closed.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;
import java.io.InputStream;

/**
 * loaderType 0 opens assets as ParcelFileDescriptor and every other value opens them as
 * InputStream. getDataClass, loadResource and close must agree on this split.
 */
public final class AssetFileLoader extends AssetPathFetcher {
    public final int loaderType;

    public AssetFileLoader(AssetManager assetManager, String assetFileName, int loaderType) {
        super(assetManager, assetFileName);
        this.loaderType = loaderType;
    }

    @Override
    public final Class getDataClass() {
        switch (this.loaderType) {
            case 0:
                return ParcelFileDescriptor.class;
            default:
                return InputStream.class;
        }
    }

    @Override
    public final void close(Object data) throws IOException {
        switch (this.loaderType) {
            case 0:
                ((ParcelFileDescriptor) data).close();
                return;
            default:
                ((InputStream) data).close();
                return;
        }
    }

    @Override
    public final Object loadResource(AssetManager assetManager, String str) throws IOException {
        switch (this.loaderType) {
            case 0:
                // openFd yields an AssetFileDescriptor, and only its ParcelFileDescriptor is
                // returned.
                return assetManager.openFd(str).getParcelFileDescriptor();
            default:
                return assetManager.open(str);
        }
    }
}
