/*
 * Replacement for the LazyList image loader as the home screen uses it: the same loader, for
 * images shown at their full size.
 */
package com.fedorvlasov.lazylist;

import android.content.Context;

public class ImageLoaderapphomscreen extends ImageLoader {
	public ImageLoaderapphomscreen(Context context) {
		super(context);
	}
}
