// Stand-in for the support library's FileProvider (Android support library, not rebuilt): gives content:// uris for files under the roots that the provider's android.support.FILE_PROVIDER_PATHS xml names, and opens such a uri's file for whoever gets it.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileProvider extends ContentProvider {
	private static final String PATHS = "android.support.FILE_PROVIDER_PATHS";

	/** A content://authority/root-name/relative-path uri for a file under one of the provider's roots. */
	public static Uri getUriForFile(Context context, String authority, File file) {
		String path = canonical(file);
		for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
			String rootPath = canonical(root.getValue());
			if (path.startsWith(rootPath + "/")) {
				return new Uri.Builder().scheme("content").authority(authority).appendPath(root.getKey())
						.appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/")).build();
			}
		}
		throw new IllegalArgumentException("No root of " + authority + " holds " + path);
	}

	/** The roots named in the provider's paths xml, by name. */
	private static Map<String, File> roots(Context context, String authority) {
		PackageManager packageManager = context.getPackageManager();
		ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
		XmlResourceParser xml = info == null ? null : info.loadXmlMetaData(packageManager, PATHS);
		if (xml == null) {
			throw new IllegalArgumentException("No " + PATHS + " for " + authority);
		}
		Map<String, File> roots = new HashMap<>();
		try {
			for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				File base = event == XmlPullParser.START_TAG ? base(context, xml.getName()) : null;
				if (base != null) {
					String path = xml.getAttributeValue(null, "path");
					roots.put(xml.getAttributeValue(null, "name"), new File(base, path == null ? "" : path));
				}
			}
		} catch (IOException | XmlPullParserException e) {
			throw new IllegalArgumentException("Unreadable " + PATHS + " for " + authority, e);
		} finally {
			xml.close();
		}
		return roots;
	}

	private static File base(Context context, String tag) {
		switch (tag) {
		case "files-path": return context.getFilesDir();
		case "cache-path": return context.getCacheDir();
		case "external-files-path": return context.getExternalFilesDir(null);
		case "external-cache-path": return context.getExternalCacheDir();
		case "external-path": return Environment.getExternalStorageDirectory();
		default: return null;
		}
	}

	private static String canonical(File file) {
		try {
			return file.getCanonicalPath();
		} catch (IOException e) {
			throw new IllegalArgumentException("No canonical path for " + file, e);
		}
	}

	/** The file of a uri from getUriForFile; a path that leaves its root is refused. */
	private File fileOf(Uri uri) throws FileNotFoundException {
		List<String> segments = uri.getPathSegments();
		File file = segments.isEmpty() ? null : roots(getContext(), uri.getAuthority()).get(segments.get(0));
		if (file == null) {
			throw new FileNotFoundException("No root for " + uri);
		}
		String rootPath = canonical(file);
		for (String segment : segments.subList(1, segments.size())) {
			file = new File(file, segment);
		}
		if (!canonical(file).startsWith(rootPath + "/")) {
			throw new FileNotFoundException("Outside its root: " + uri);
		}
		return file;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file;
		try {
			file = fileOf(uri);
		} catch (FileNotFoundException e) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
		cursor.addRow(new Object[] {file.getName(), file.length()});
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String name = uri.getLastPathSegment();
		String type = name == null || name.lastIndexOf('.') < 0 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
		return type != null ? type : "application/octet-stream";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No inserts into " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No updates of " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No deletes of " + uri);
	}
}
