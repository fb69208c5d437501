/*
 * Bundles many small interface implementations into one class whose methods mostly return fixed
 * values or do nothing, next to a few working pieces. Signature matching runs through l, which
 * checks the token's package name and then uses a to read that package's signatures and build a
 * PackageToken to compare against. createDecoder and supportsFormat cover the same twelve subtitle
 * MIME types, so a type added to one must be added to the other. size, get and obtainBounds
 * together let focus search walk a SparseArrayCompat of accessibility nodes. The only state is the
 * int a, set at construction.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.support.v4.media.r_2;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.method.TransformationMethod;
import android.util.SparseIntArray;

import androidx.collection.SparseArrayCompat;
import androidx.core.text.PrecomputedTextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.FocusStrategy;

import com.airbnb.lottie.value.Keyframe;
import com.bumptech.glide.load.resource.bitmap.v_2;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.q_2;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.text.ExoplayerCuesDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderFactory;
import com.google.android.exoplayer2.text.cea.Cea608Decoder;
import com.google.android.exoplayer2.text.cea.Cea708Decoder;
import com.google.android.exoplayer2.text.dvb.DvbDecoder;
import com.google.android.exoplayer2.text.pgs.PgsDecoder;
import com.google.android.exoplayer2.text.ssa.SsaDecoder;
import com.google.android.exoplayer2.text.subrip.SubripDecoder;
import com.google.android.exoplayer2.text.ttml.TtmlDecoder;
import com.google.android.exoplayer2.text.tx3g.Tx3gDecoder;
import com.google.android.exoplayer2.text.webvtt.Mp4WebvttDecoder;
import com.google.android.exoplayer2.text.webvtt.WebvttDecoder;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.NoSuchElementException;
import java.util.Set;

public class e_2 implements f_2, signing.SignatureMatcher, FocusStrategy.BoundsAdapter, FocusStrategy.CollectionAdapter, com.airbnb.lottie.animation.keyframe.a_2, v_2, Lifecycle, com.bumptech.glide.manager.d_2, RequestManagerTreeNode, q_2, MediaChunkIterator, SubtitleDecoderFactory, transition.FadeEvaluator
{
    /**
     * Mode number set by every constructor; the no-argument and typed constructors fix it at 9,
     * 25, 28 or 16, and nothing in this class changes it later.
     */
    public int a;

    /**
     * Identity hook: hands back the same TransformationMethod instance, null included.
     */
    public TransformationMethod A(final TransformationMethod transformationMethod) {
        return transformationMethod;
    }

    /**
     * Collects one converted entry per signature of the named package, in the order PackageManager
     * reports them. Each entry comes from h_2.c0. If that returns null for any signature, the
     * whole result is null rather than a partial list, and l treats that as a mismatch. A package
     * with no signatures yields an empty list. An unknown package name propagates
     * NameNotFoundException.
     */
    @Override
    public final ArrayList a(final PackageManager packageManager, final String s) throws PackageManager.NameNotFoundException {
        // 64 == PackageManager.GET_SIGNATURES
        final PackageInfo packageInfo = packageManager.getPackageInfo(s, 64);
        final ArrayList list = new ArrayList(packageInfo.signatures.length);
        for (final Signature signature : packageInfo.signatures) {
            final byte[] c0 = androidx.activity.h_2.c0(signature);
            if (c0 == null) {
                return null;
            }
            list.add(c0);
        }
        return list;
    }

    /**
     * Starts the listener at once and keeps no reference to it, so the listener gets no later
     * lifecycle calls and removeListener has nothing to undo.
     */
    @Override
    public final void addListener(final LifecycleListener lifecycleListener) {
        lifecycleListener.onStart();
    }

    /**
     * b and i wrap MediaCodecList: i gives the codec count and b the codec at an index from 0 to
     * that count minus 1, so callers loop up to i and fetch each codec with b.
     */
    @Override
    public final MediaCodecInfo b(final int n) {
        return MediaCodecList.getCodecInfoAt(n);
    }

    @Override
    public final void c() {
    }

    /**
     * Picks a decoder by exact, case-sensitive match on format.sampleMimeType. The null check
     * comes first because switching on a null String throws. A null or unlisted type ends in
     * IllegalArgumentException naming the type. Decoders that need setup bytes or an accessibility
     * channel take them from the Format.
     */
    @Override
    public final SubtitleDecoder createDecoder(final Format format) {
        final String sampleMimeType = format.sampleMimeType;
        if (sampleMimeType != null) {
            switch (sampleMimeType) {
                case "application/dvbsubs": {
                    return new DvbDecoder(format.initializationData);
                }
                case "application/pgs": {
                    return new PgsDecoder();
                }
                case "application/x-mp4-vtt": {
                    return new Mp4WebvttDecoder();
                }
                case "text/vtt": {
                    return new WebvttDecoder();
                }
                case "application/x-quicktime-tx3g": {
                    return new Tx3gDecoder(format.initializationData);
                }
                case "text/x-ssa": {
                    return new SsaDecoder(format.initializationData);
                }
                case "application/x-mp4-cea-608":
                case "application/cea-608": {
                    // Both CEA-608 spellings reach this decoder, and the matched MIME string is
                    // passed through unchanged along with the accessibility channel.
                    return new Cea608Decoder(sampleMimeType, format.accessibilityChannel, 16000L);
                }
                case "text/x-exoplayer-cues": {
                    return new ExoplayerCuesDecoder();
                }
                case "application/cea-708": {
                    return new Cea708Decoder(format.accessibilityChannel, format.initializationData);
                }
                case "application/x-subrip": {
                    return new SubripDecoder();
                }
                case "application/ttml+xml": {
                    return new TtmlDecoder();
                }
                default: {
                    break;
                }
            }
        }
        throw new IllegalArgumentException(r_2.i("Attempted to create decoder for unsupported MIME type: ", sampleMimeType));
    }

    @Override
    public final boolean d(final float n) {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public final Keyframe e() {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public final boolean f(final float n) {
        return false;
    }

    /**
     * True only for the feature "secure-playback" paired with MIME "video/avc". The capabilities
     * argument is ignored, so ("secure-playback", "video/hevc") gives false.
     */
    @Override
    public final boolean g(final String s, final String s2, final MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return "secure-playback".equals(s) && "video/avc".equals(s2);
    }

    /**
     * Access is by position: valueAt takes an index from 0 to size(o) minus 1, not a sparse key.
     * That is why it pairs with size below when focus search iterates.
     */
    @Override
    public final Object get(final Object o, final int n) {
        return (AccessibilityNodeInfoCompat)((SparseArrayCompat)o).valueAt(n);
    }

    /**
     * These getters throw NoSuchElementException because this iterator is always empty. isEmpty
     * and isEnded report true and next returns false, so a caller that checks next first never
     * reaches them.
     */
    @Override
    public final long getChunkEndTimeUs() {
        throw new NoSuchElementException();
    }

    @Override
    public final long getChunkStartTimeUs() {
        throw new NoSuchElementException();
    }

    @Override
    public final DataSpec getDataSpec() {
        throw new NoSuchElementException();
    }

    /**
     * No child request managers exist here, so the descendant set is the immutable empty set.
     */
    @Override
    public final Set getDescendants() {
        return Collections.emptySet();
    }

    @Override
    public final boolean h(final String s, final MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    @Override
    public final int i() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final boolean isEnded() {
        return true;
    }

    @Override
    public final float j() {
        return 0.0f;
    }

    /**
     * Passes 0 and 255 as the range ends, together with n2, n3 and n, to TransitionMath.lerp. It
     * returns a FadeResult whose first value is fixed at 255, whose second is that interpolated
     * int, and whose flag is true.
     */
    @Override
    public final fade.FadeResult k(final float n, final float n2, final float n3) {
        final int e = transition.TransitionMath.lerp(0, n2, n3, 255, n);
        return new fade.FadeResult(255, e, true);
    }

    /**
     * Order matters here. ensureLoaded runs before packageName is read, and a name still missing
     * after loading raises IllegalStateException. A name that differs from s returns false before
     * PackageManager is queried, so no NameNotFoundException arises for other packages. Otherwise
     * the signatures from a are wrapped with s into a new PackageToken and compared with equals; a
     * null list from a gives false.
     */
    @Override
    public final boolean l(final String s, final PackageManager packageManager, final signing.PackageToken token) throws PackageManager.NameNotFoundException, IOException {
        token.ensureLoaded();
        final String b = token.packageName;
        if (b == null) {
            throw new IllegalStateException();
        }
        if (!s.equals(b)) {
            return false;
        }
        final ArrayList signatures = this.a(packageManager, s);
        return signatures != null && token.equals(signing.PackageToken.create(s, signatures));
    }

    @Override
    public final float m() {
        return 1.0f;
    }

    @Override
    public final boolean n() {
        return false;
    }

    @Override
    public final boolean next() {
        return false;
    }

    public void o(final Activity activity) {
    }

    @Override
    public final void obtainBounds(final Object o, final Rect rect) {
        ((AccessibilityNodeInfoCompat)o).getBoundsInParent(rect);
    }

    public float p(final float n, final float n2) {
        return 1.0f;
    }

    public InputFilter[] q(final InputFilter[] array) {
        return array;
    }

    public SparseIntArray[] r() {
        return null;
    }

    @Override
    public final void removeListener(final LifecycleListener lifecycleListener) {
    }

    @Override
    public final void reset() {
    }

    public boolean s() {
        return false;
    }

    @Override
    public final int size(final Object o) {
        return ((SparseArrayCompat)o).size();
    }

    @Override
    public final boolean supportsFormat(final Format format) {
        final String sampleMimeType = format.sampleMimeType;
        return "text/vtt".equals(sampleMimeType) || "text/x-ssa".equals(sampleMimeType) || "application/ttml+xml".equals(sampleMimeType) || "application/x-mp4-vtt".equals(sampleMimeType) || "application/x-subrip".equals(sampleMimeType) || "application/x-quicktime-tx3g".equals(sampleMimeType) || "application/cea-608".equals(sampleMimeType) || "application/x-mp4-cea-608".equals(sampleMimeType) || "application/cea-708".equals(sampleMimeType) || "application/dvbsubs".equals(sampleMimeType) || "application/pgs".equals(sampleMimeType) || "text/x-exoplayer-cues".equals(sampleMimeType);
    }

    /**
     * True only when the text is a PrecomputedTextCompat; a null spannable gives false because
     * instanceof rejects null.
     */
    public boolean t(final Spannable spannable) {
        return spannable instanceof PrecomputedTextCompat;
    }

    public SparseIntArray[] u(final Activity activity) {
        return null;
    }

    public SparseIntArray[] v() {
        return null;
    }

    public void w(final boolean b) {
    }

    public void x(final boolean b) {
    }

    public SparseIntArray[] y() {
        return null;
    }

    public void z() {
    }

    /**
     * The constructor chosen sets a: no argument gives 9, an r_2 gives 25, a d_2 gives 28 and any
     * other object gives 16. Java picks the overload from the argument's static type, so an r_2
     * held in an Object variable reaches the Object constructor and gets 16.
     */
    public e_2() {
        this(9);
    }

    public e_2(final int mode) {
        this.a = mode;
    }

    public e_2(final r_2 support) {
        this(25);
    }

    public e_2(final d_2 owner) {
        this(28);
    }

    public e_2(final Object o) {
        this(16);
    }
}
