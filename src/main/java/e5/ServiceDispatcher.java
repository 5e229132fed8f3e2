package e5;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.os.HandlerCompat;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

import com.google.gson.internal.ObjectConstructor;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.sytator.mobile.sytator.api.pojo.Alert;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

/* The library roles kept below as copied text (media3, appcompat, Play services, Firebase, DataStore, Guava) use these:
import B.S_2;

import B4.T1_2;
import B4.X_2;
import B4.Y0_2;

import G1.B_2;

import M3.o_2;

import Y0.l0_2;

import android.os.Parcel;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.measurement.F_2;
import com.google.android.gms.tasks.Task;

import g.J_2;

import h1.G_2;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import l.w_2;

import m.E0_2;
import m.W_2;
import m.g1_2;
import m.k1_2;

import o5.q_2;

import p6.p;

import w1.E_2;

import z1.r_2;
*/

/**
 * One class serves many roles, chosen by kind. Each method casts target to the type its role
 * expects, so calling a method on an instance of another kind fails with ClassCastException.
 */
public class ServiceDispatcher implements ObjectConstructor<Object> {
    /* appcompat, Play services, DataStore, Play Core, Guava and Gson do the work of these roles:
public class ServiceDispatcher implements l0_2, e4.g_2,
        h1.h, l5.c_2,
        E0_2, w_2, l.i, W_2, q_2, F4.a_2, p {
    */

    private static Realm alertsRealm;

    public final int kind;
    public Object target;

    public ServiceDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 4 shares one encrypted alerts Realm across instances, 6 (OkHttp's connection pool)
     * keeps no target, 9 wraps the main looper, 14 holds an insertion-ordered set. Every other kind
     * gets a ConcurrentHashMap, which getCachedValue (a library role, below) relies on.
     */
    public ServiceDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                // Lazily opens the encrypted alerts Realm, creating and storing its key on first use
                if (alertsRealm == null) {
                    Context context = SYTATORApplication.instance;
                    RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
                    builder.deleteRealmIfMigrationNeeded();
                    builder.name("realm_db_sytator_alerts.realm");
                    builder.allowWritesOnUiThread(true);

                    SharedPreferences prefs = context.getSharedPreferences("realm_key_storage", Context.MODE_PRIVATE);
                    // An empty string means no key has been stored yet. Losing or changing the
                    // stored value leaves the existing encrypted Realm file unopenable, so the
                    // preference name must stay stable.
                    String storedKey = prefs.getString("chats.realm_key", "");
                    byte[] key;
                    if (storedKey.isEmpty()) {
                        key = new byte[64];
                        new SecureRandom().nextBytes(key);
                        // The same flag is used to decode, so the stored text round-trips to the
                        // same 64 bytes.
                        String encodedKey = Base64.encodeToString(key, Base64.DEFAULT);
                        prefs.edit().putString("chats.realm_key", encodedKey).apply();
                    } else {
                        key = Base64.decode(storedKey, Base64.DEFAULT);
                    }

                    // A stored value that decodes to any length but 64 bytes stops here, before a
                    // Realm is opened with a wrong key.
                    builder.encryptionKey(key);

                    // The opened Realm is cached statically, so later kind-4 instances reuse it
                    // and skip the key lookup.
                    alertsRealm = Realm.getInstance(builder.build());
                }
                this.target = alertsRealm;
                break;
            case 6:
                /* OkHttp's ConnectionPool does this work: its construction, copied here, uses OkHttp 4's hidden task runner.
                TimeUnit timeUnit1 = TimeUnit.MINUTES;
                E8.i.f(timeUnit1, "timeUnit");
                j9.c_2 taskRunner = j9.c_2.h;
                X_2 connectionPool = new X_2(taskRunner, timeUnit1);
                this.target = connectionPool;
                */
                break;
            case 9:
                this.target = HandlerCompat.createAsync(Looper.getMainLooper());
                break;
            case 14:
                this.target = new LinkedHashSet<>();
                break;
            default:
                this.target = new ConcurrentHashMap<>(16);
                break;
        }
    }

    /* appcompat's AppCompatTextView does this work: its no-op baseline callers, copied here, implement a hidden interface.
    @Override
    public void d(int i) {}

    @Override
    public void i(int i) {}
    */

    /**
     * Both branches send a one-way call, so the completion source is set once the parcel is handed
     * off, not when the remote side has handled it. Any Throwable, including checked ones, leaves
     * unwrapped.
     */
    /* Play services does this work: its one-way remote calls, copied here, read hidden binder classes.
    @Override
    public void e(Object client, Object source) {
        try {
            F4.h completionSource = (F4.h) source;
            switch (this.kind) {
                case 7: {
                    F_2 service = (h4.b_2) ((h4.a_2) client).m();
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(service.e);
                    f4.q_2 request = (f4.q_2) this.target;
                    int parcelMarker = q4.a_2.a;
                    // Kind 7 always writes presence marker 1 and expects a non-null request. The
                    // default branch writes 0 for a null request, and the receiver reads the
                    // marker before any request fields.
                    parcel.writeInt(1);
                    request.writeToParcel(parcel, 0);
                    try {
                        // Flag 1 is IBinder.FLAG_ONEWAY: no reply parcel is needed, and the call
                        // does not wait for the remote method. The parcel is recycled even if
                        // transact throws.
                        service.d.transact(1, parcel, null, 1);
                    } finally {
                        parcel.recycle();
                    }
                    completionSource.b(null);
                    return;
                }
                default: {
                    F_2 service = (h4.c_2) ((h4.e_2) client).m();
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(service.e);
                    int parcelMarker = q4.a_2.a;
                    f4.n_2 request = (f4.n_2) this.target;
                    if (request == null) {
                        parcel.writeInt(0);
                    } else {
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                    }
                    try {
                        service.d.transact(1, parcel, null, 1);
                    } finally {
                        parcel.recycle();
                    }
                    completionSource.b(null);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    */

    /**
     * Called when a master element starts, with the position and size of its content. Cases
     * guarded by extractor.z are ignored once z has been set in the last case.
     */
    /* media3-extractor's MatroskaExtractor does this work: its element handlers, copied here, read the extractor's hidden fields.
    public void setSegmentElement(long contentPosition, long contentSize, int id) throws E_2 {
        o2.f_2 extractor = (o2.f_2) this.target;
        extractor.j0.getClass();
        switch (id) {
            case 160:
                extractor.Y = false;
                extractor.Z = 0L;
                return;
            case 174:
                // A fresh track takes these defaults for every child element the stream omits. -1
                // and -1.0f mark values not given.
                o2.e_2 track = new o2.e_2();
                track.n = -1;
                track.o = -1;
                track.p = -1;
                track.q = -1;
                track.r = -1;
                track.s = 0;
                track.t = -1;
                track.u = 0.0f;
                track.v = 0.0f;
                track.w = 0.0f;
                track.x = null;
                track.y = -1;
                track.z = false;
                track.A = -1;
                track.B = -1;
                track.C = -1;
                track.D = 1000;
                track.E = 200;
                track.F = -1.0f;
                track.G = -1.0f;
                track.H = -1.0f;
                track.I = -1.0f;
                track.J = -1.0f;
                track.K = -1.0f;
                track.L = -1.0f;
                track.M = -1.0f;
                track.N = -1.0f;
                track.O = -1.0f;
                track.Q = 1;
                track.R = -1;
                track.S = 8000;
                track.T = 0L;
                track.U = 0L;
                track.W = false;
                track.Y = true;
                track.Z = "eng";
                extractor.y = track;
                // The track copies the DocType result, so DocType must be parsed before any track
                // starts.
                track.a = extractor.w;
                return;
            case 183:
                if (!extractor.z) {
                    extractor.f(id);
                    extractor.F = -1;
                    extractor.G = -1L;
                    extractor.H = -1L;
                }
                return;
            case 187:
                if (extractor.z) return;
                extractor.f(id);
                // -9223372036854775807 is Long.MIN_VALUE + 1, used as the unset time.
                extractor.E = -9223372036854775807L;
                return;
            case 19899:
                extractor.A = -1;
                extractor.B = -1L;
                return;
            case 20533:
                extractor.g(id);
                extractor.y.i = true;
                return;
            case 21968:
                extractor.g(id);
                extractor.y.z = true;
                return;
            case 408125543:
                long segmentPosition = extractor.s;
                // s is -1 until the first Segment. Seeing the same Segment position again is
                // accepted; a Segment at a different offset throws.
                if (segmentPosition != -1L && segmentPosition != contentPosition) {
                    throw E_2.a(null, "Multiple Segment elements not supported");
                }
                extractor.s = contentPosition;
                extractor.r = contentSize;
                return;
            case 475249515:
                if (!extractor.z) {
                    extractor.D = true;
                }
                return;
            case 524531317:
                if (extractor.z) return;
                // When d is set and K is known, only J is flagged. Otherwise j0 receives a W1.s_2
                // built from v, and z is set so this runs at most once.
                if (extractor.d && extractor.K != -1L) {
                    extractor.J = true;
                } else {
                    extractor.j0.n(new W1.s_2(extractor.v));
                    extractor.z = true;
                }
                return;
            default:
                return;
        }
    }

    public void setIntegerElement(int id, long value) throws E_2 {
        o2.f_2 extractor = (o2.f_2) this.target;
        switch (id) {
            case 240:
                // 240 and 241 keep only the first value (the -1 check), so later duplicates are
                // ignored.
                if (extractor.z)
                    return;
                extractor.f(id);
                if (extractor.H == -1L)
                    extractor.H = value;
                return;
            case 241:
                if (extractor.z)
                    return;
                extractor.f(id);
                if (extractor.G == -1L)
                    extractor.G = value;
                return;
            // These validation cases accept exactly one value or range and throw on anything else,
            // rejecting streams this parser cannot handle.
            case 20529:
                if (value == 0L)
                    return;
                throw E_2.a(null, "ContentEncodingOrder " + value + " not supported");
            case 20530:
                if (value == 1L)
                    return;
                throw E_2.a(null, "ContentEncodingScope " + value + " not supported");
            case 131: {
                extractor.g(id);
                int codecType = (int) value;
                // Stream codes 1, 2, 17 and 33 map to 2, 1, 3 and 5. Any other code stores -1.
                if (codecType == 1) {
                    extractor.y.e = 2;
                } else if (codecType == 2) {
                    extractor.y.e = 1;
                } else if (codecType == 17) {
                    extractor.y.e = 3;
                } else if (codecType == 33) {
                    extractor.y.e = 5;
                } else {
                    extractor.y.e = -1;
                }
                return;
            }
            case 136:
                extractor.g(id);
                extractor.y.Y = value == 1L;
                return;
            case 155:
                extractor.Q = extractor.m(value);
                return;
            case 159:
                extractor.g(id);
                extractor.y.Q = (int) value;
                return;
            case 176:
                extractor.g(id);
                extractor.y.n = (int) value;
                return;
            case 179:
                if (extractor.z)
                    return;
                extractor.f(id);
                extractor.E = extractor.m(value);
                return;
            case 186:
                extractor.g(id);
                extractor.y.o = (int) value;
                return;
            case 215:
                extractor.g(id);
                extractor.y.d = (int) value;
                return;
            case 231:
                extractor.M = extractor.m(value);
                return;
            case 238:
                extractor.X = (int) value;
                return;
            case 247:
                if (extractor.z)
                    return;
                extractor.f(id);
                extractor.F = (int) value;
                return;
            case 251:
                extractor.Y = true;
                return;
            case 16871:
                extractor.g(id);
                extractor.y.h = (int) value;
                return;
            case 16980:
                if (value == 3L)
                    return;
                throw E_2.a(null, "ContentCompAlgo " + value + " not supported");
            case 17029:
                if (value >= 1L && value <= 2L)
                    return;
                throw E_2.a(null, "DocTypeReadVersion " + value + " not supported");
            case 17143:
                if (value == 1L)
                    return;
                throw E_2.a(null, "EBMLReadVersion " + value + " not supported");
            case 18401:
                if (value == 5L)
                    return;
                throw E_2.a(null, "ContentEncAlgo " + value + " not supported");
            case 18408:
                if (value == 1L)
                    return;
                throw E_2.a(null, "AESSettingsCipherMode " + value + " not supported");
            case 21420:
                // Stored as an absolute position by adding the Segment content start. For example,
                // value 100 with s = 50 gives 150, so the Segment element must come first.
                extractor.B = value + extractor.s;
                return;
            case 21432: {
                extractor.g(id);
                int mode = (int) value;
                // Values other than 0, 1, 3 and 15 leave the track's previous value in place.
                if (mode == 0) {
                    extractor.y.y = 0;
                } else if (mode == 1) {
                    extractor.y.y = 2;
                } else if (mode == 3) {
                    extractor.y.y = 1;
                } else if (mode == 15) {
                    extractor.y.y = 3;
                }
                return;
            }
            case 21680:
                extractor.g(id);
                extractor.y.q = (int) value;
                return;
            case 21682:
                extractor.g(id);
                extractor.y.s = (int) value;
                return;
            case 21690:
                extractor.g(id);
                extractor.y.r = (int) value;
                return;
            case 21930:
                extractor.g(id);
                extractor.y.X = value == 1L;
                return;
            case 21938: {
                extractor.g(id);
                o2.e_2 track = extractor.y;
                track.z = true;
                track.p = (int) value;
                return;
            }
            case 21998:
                extractor.g(id);
                extractor.y.g = (int) value;
                return;
            case 22186:
                extractor.g(id);
                extractor.y.T = value;
                return;
            case 22203:
                extractor.g(id);
                extractor.y.U = value;
                return;
            case 25188:
                extractor.g(id);
                extractor.y.R = (int) value;
                return;
            case 30114:
                extractor.Z = value;
                return;
            case 30321: {
                extractor.g(id);
                int projectionType = (int) value;
                if (projectionType == 0) {
                    extractor.y.t = 0;
                } else if (projectionType == 1) {
                    extractor.y.t = 1;
                } else if (projectionType == 2) {
                    extractor.y.t = 2;
                } else if (projectionType == 3) {
                    extractor.y.t = 3;
                }
                return;
            }
            case 2352003:
                extractor.g(id);
                extractor.y.f = (int) value;
                return;
            case 2807729:
                extractor.t = value;
                return;
            case 21945: {
                extractor.g(id);
                int range = (int) value;
                // 1 and 2 are swapped on purpose. Other values leave C unchanged.
                if (range == 1) {
                    extractor.y.C = 2;
                } else if (range == 2) {
                    extractor.y.C = 1;
                }
                return;
            }
            case 21946: {
                extractor.g(id);
                int transfer = w1.g_2.h((int) value);
                // The helper returns -1 for codes it does not know, so unknown codes keep the
                // previous value.
                if (transfer != -1) {
                    extractor.y.B = transfer;
                }
                return;
            }
            case 21947: {
                extractor.g(id);
                extractor.y.z = true;
                int space = w1.g_2.g((int) value);
                if (space != -1) {
                    extractor.y.A = space;
                }
                return;
            }
            case 21948:
                extractor.g(id);
                extractor.y.D = (int) value;
                return;
            case 21949:
                extractor.g(id);
                extractor.y.E = (int) value;
                return;
            default:
                return;
        }
    }

    public void setFloatElement(int id, double d) throws E_2 {
        o2.f_2 extractor = (o2.f_2) this.target;
        switch (id) {
            case 181:
                extractor.g(id);
                // The fractional part of the rate is dropped, e.g. 44100.5 becomes 44100.
                extractor.y.S = (int) d;
                return;
            case 17545:
                extractor.u = (long) d;
                return;
            case 21969:
                extractor.g(id);
                extractor.y.F = (float) d;
                return;
            case 21970:
                extractor.g(id);
                extractor.y.G = (float) d;
                return;
            case 21971:
                extractor.g(id);
                extractor.y.H = (float) d;
                return;
            case 21972:
                extractor.g(id);
                extractor.y.I = (float) d;
                return;
            case 21973:
                extractor.g(id);
                extractor.y.J = (float) d;
                return;
            case 21974:
                extractor.g(id);
                extractor.y.K = (float) d;
                return;
            case 21975:
                extractor.g(id);
                extractor.y.L = (float) d;
                return;
            case 21976:
                extractor.g(id);
                extractor.y.M = (float) d;
                return;
            case 21977:
                extractor.g(id);
                extractor.y.N = (float) d;
                return;
            case 21978:
                extractor.g(id);
                extractor.y.O = (float) d;
                return;
            case 30323:
                extractor.g(id);
                extractor.y.u = (float) d;
                return;
            case 30324:
                extractor.g(id);
                extractor.y.v = (float) d;
                return;
            case 30325:
                extractor.g(id);
                extractor.y.w = (float) d;
                return;
            default:
                return;
        }
    }
    */

    /**
     * Two-level lookup: descriptor selects an inner map and key selects the value. A missing
     * descriptor or key returns null.
     */
    /* kotlinx-serialization-json's DescriptorSchemaCache does this work: its lookup, copied here, takes its hidden key type.
    public Object getCachedValue(a9.g_2 descriptor, e9.n_2 key) {
        E8.i.f(descriptor, "descriptor");
        Map map = (Map) ((ConcurrentHashMap) this.target).get(descriptor);
        Object fallback = null;
        Object value;
        if (map != null) {
            value = map.get(key);
        } else {
            value = null;
        }
        return value != null ? value : fallback;
    }
    */

    /* appcompat's menu popups and presenters do this work: their callbacks, copied here, read hidden fields.
    @Override
    public void m(l.k_2 menu, l.m_2 item) {
        final l.e_2 popup = (l.e_2) this.target;
        // Every pending callback is cleared before the search, so even a menu that is not found
        // cancels earlier posts.
        popup.f.removeCallbacksAndMessages(null);
        int i = 0;
        int menuIndex = -1;
        while (i < popup.h.size()) {
            if (menu == ((l.d_2) popup.h.get(i)).b) {
                menuIndex = i;
                break;
            }
            i++;
        }
        if (menuIndex == -1) return;
        int nextIndex = menuIndex + 1;
        l.d_2 nextInfo = nextIndex < popup.h.size() ? (l.d_2) popup.h.get(nextIndex) : null;
        Y0_2 runnable = new Y0_2(this, nextInfo, item, menu, 6);
        long uptimeMillis = SystemClock.uptimeMillis() + 200;
        // Posted with the menu as its token and a 200 ms delay, so f can cancel just this menu's
        // pending work. nextInfo is null when the menu is the last entry.
        popup.f.postAtTime(runnable, menu, uptimeMillis);
    }

    @Override
    public void h(l.k_2 menu) {
        l.i callback = ((ActionMenuView) this.target).v;
        if (callback != null) {
            callback.h(menu);
        }
    }

    @Override
    public void b(l.k_2 menu, boolean z) {
        if (menu instanceof l.D_2) {
            ((l.D_2) menu).z.k().c(false);
        }
        w_2 callback = ((m.i) this.target).e;
        if (callback != null)
            callback.b(menu, z);
    }

    @Override
    public void f(l.k_2 menu, l.m_2 item) {
        ((l.e_2) this.target).f.removeCallbacksAndMessages(menu);
    }

    @Override
    public boolean o(l.k_2 menu) {
        m.i presenter = (m.i) this.target;
        l.k_2 rootMenu = presenter.c;
        // The root menu is never passed to the callback.
        if (menu == rootMenu) {
            return false;
        }
        ((l.D_2) menu).A.getClass();
        w_2 callback = presenter.e;
        return callback != null && callback.o(menu);
    }
    */

    /* media3-extractor's MatroskaExtractor does this work: its element handler, copied here, reads the extractor's hidden fields.
    public void parseBlockElement(int id, int contentSize, W1.l_2 input) throws IOException {
        o2.f_2 extractor = (o2.f_2) this.target;
        SparseArray tracks = extractor.c;
        int headerSize = 4;
        switch (id) {
            case 161:
            case 163: {
                // O tracks progress through a block: 0 before the track number, 1 after it, 2 once
                // the lacing sizes are known. It returns to 0 when a 163 block or an unknown track
                // is done.
                int blockState = extractor.O;
                r_2 scratch = extractor.i;
                if (blockState == 0) {
                    o2.g_2 varintReader = extractor.b;
                    extractor.U = (int) varintReader.c(input, false, true, 8);
                    // V is the byte length of the track-number varint, which later size
                    // calculations subtract from contentSize.
                    extractor.V = varintReader.c;
                    extractor.Q = -9223372036854775807L;
                    extractor.O = 1;
                    scratch.L(0);
                }
                o2.e_2 track = (o2.e_2) tracks.get(extractor.U);
                if (track != null) {
                    track.a0.getClass();
                    if (extractor.O == 1) {
                        extractor.k(input, 3);
                        // Bits 1-2 of the flags byte give the lacing: 0 none, 1 Xiph, 2 fixed, 3
                        // EBML. For example, flags 0x06 give 3.
                        int lacing = (scratch.a[2] & 6) >> 1;
                        if (lacing == 0) {
                            extractor.S = 1;
                            int[] sizes = extractor.T;
                            if (sizes == null) {
                                sizes = new int[1];
                            } else if (sizes.length < 1) {
                                // The size array only grows, at least doubling, so it is reused
                                // across blocks. Only the first S entries are meaningful.
                                sizes = new int[Math.max(sizes.length * 2, 1)];
                            }
                            extractor.T = sizes;
                            // The 3 header bytes are two timecode bytes and the flags byte. For
                            // example, contentSize 100 and V = 1 give one sample of 96 bytes.
                            sizes[0] = contentSize - extractor.V - 3;
                        } else {
                            extractor.k(input, 4);
                            // The stored count is one less than the real count, so 0..255 means
                            // 1..256 samples.
                            int sampleCount = (scratch.a[3] & 0xff) + 1;
                            extractor.S = sampleCount;
                            int[] sizes = extractor.T;
                            if (sizes == null) {
                                sizes = new int[sampleCount];
                            } else if (sizes.length < sampleCount) {
                                sizes = new int[Math.max(sizes.length * 2, sampleCount)];
                            }
                            extractor.T = sizes;
                            if (lacing == 2) {
                                // Fixed-size lacing: all samples share the remaining size
                                int totalSize = contentSize - extractor.V - 4;
                                int count = extractor.S;
                                // Any remainder is dropped. For example, 95 bytes over 3 samples
                                // gives 31 each.
                                Arrays.fill(sizes, 0, count, totalSize / count);
                            } else if (lacing == 1) {
                                // Xiph lacing: sizes are sums of bytes until one is below 255
                                int sampleIndex = 0;
                                int totalSize = 0;
                                int lastIndex;
                                while (true) {
                                    lastIndex = extractor.S - 1;
                                    if (sampleIndex >= lastIndex) {
                                        break;
                                    }
                                    extractor.T[sampleIndex] = 0;
                                    while (true) {
                                        int nextHeaderSize = headerSize + 1;
                                        extractor.k(input, nextHeaderSize);
                                        int sizeByte = scratch.a[headerSize] & 0xff;
                                        // Bytes of 255 continue the current size. For example, 255
                                        // then 10 gives 265.
                                        int sampleSize = extractor.T[sampleIndex] += sizeByte;
                                        if (sizeByte != 255) {
                                            totalSize += sampleSize;
                                            sampleIndex++;
                                            headerSize = nextHeaderSize;
                                            break;
                                        }
                                        headerSize = nextHeaderSize;
                                    }
                                }
                                // The last sample has no explicit size and takes whatever the
                                // header and earlier samples leave.
                                extractor.T[lastIndex] = contentSize - extractor.V - headerSize - totalSize;
                            } else {
                                if (lacing != 3)
                                    throw E_2.a(null, "Unexpected lacing value: " + lacing);
                                // EBML lacing: first size is a varint, later ones are signed differences
                                int sampleIndex = 0;
                                int totalSize = 0;
                                int lastIndex;
                                while (true) {
                                    lastIndex = extractor.S - 1;
                                    if (sampleIndex >= lastIndex) {
                                        break;
                                    }
                                    extractor.T[sampleIndex] = 0;
                                    int readPosition = headerSize + 1;
                                    extractor.k(input, readPosition);
                                    if (scratch.a[headerSize] == 0) {
                                        throw E_2.a(null, "No valid varint length mask found");
                                    }
                                    int varintLength = 0;
                                    long readValue;
                                    while (true) {
                                        if (varintLength >= 8) {
                                            readValue = 0L;
                                            headerSize = readPosition;
                                            break;
                                        }
                                        int lengthMask = 1 << (7 - varintLength);
                                        if ((scratch.a[headerSize] & lengthMask) == 0) {
                                            varintLength++;
                                            continue;
                                        }
                                        int varintEnd = readPosition + varintLength;
                                        extractor.k(input, varintEnd);
                                        readValue = scratch.a[headerSize] & 0xff & ~lengthMask;
                                        for (; readPosition < varintEnd; readPosition++) {
                                            readValue = readValue << 8 | scratch.a[readPosition] & 0xff;
                                        }
                                        if (sampleIndex > 0) {
                                            // Later sizes are signed deltas stored with a bias of
                                            // 2^(7n-1)-1 for an n-byte varint. For example, a
                                            // one-byte 0xBF decodes to 63 - 63 = 0, the same size
                                            // as the previous sample.
                                            readValue -= (1L << (varintLength * 7 + 6)) - 1L;
                                        }
                                        headerSize = varintEnd;
                                        break;
                                    }
                                    if (readValue < -2147483648L || readValue > 2147483647L)
                                        throw E_2.a(null, "EBML lacing sample size out of range.");
                                    int sampleSize = (int) readValue;
                                    int[] sampleSizes = extractor.T;
                                    // A delta is added to the previous sample's size to get this
                                    // sample's size.
                                    if (sampleIndex != 0)
                                        sampleSize += sampleSizes[sampleIndex - 1];
                                    sampleSizes[sampleIndex] = sampleSize;
                                    totalSize += sampleSize;
                                    sampleIndex++;
                                }
                                extractor.T[lastIndex] = contentSize - extractor.V - headerSize - totalSize;
                            }
                        }
                        byte[] header = scratch.a;
                        // The timecode is a signed 16-bit offset from the cluster timecode M,
                        // since the sign of header[0] survives the shift. For example, bytes 0xFF
                        // 0xFE give -2.
                        int timecodeHigh = header[0] << 8;
                        int timecode = header[1] & 0xff | timecodeHigh;
                        long clusterTimecode = extractor.M;
                        extractor.P = extractor.m(timecode) + clusterTimecode;
                        // Every sample is flagged as a key frame when the track's e is 1, or when
                        // a 163 block has flag bit 0x80 set.
                        extractor.W = track.e != 1 && (id != 163 || (scratch.a[2] & 0x80) != 128) ? 0 : 1;
                        extractor.O = 2;
                        extractor.R = 0;
                    }
                    if (id == 163) {
                        while (true) {
                            int sampleIndex = extractor.R;
                            if (sampleIndex >= extractor.S) {
                                break;
                            }
                            int sampleSize = extractor.n(input, track, extractor.T[sampleIndex], false);
                            long blockTime = extractor.P;
                            // Each later sample in a laced block is offset by R * f / 1000 from
                            // the block time.
                            extractor.h(track, extractor.R * track.f / 1000 + blockTime, extractor.W, sampleSize, 0);
                            extractor.R++;
                        }
                        extractor.O = 0;
                        return;
                    }
                    while (true) {
                        int sampleIndex = extractor.R;
                        if (sampleIndex >= extractor.S) {
                            return;
                        }
                        int[] sizes = extractor.T;
                        // For 161 the sizes are replaced by n's result, and O stays 2 so the 165
                        // children that follow are still read.
                        sizes[sampleIndex] = extractor.n(input, track, sizes[sampleIndex], true);
                        extractor.R++;
                    }
                }
                input.p(contentSize - extractor.V, false);
                extractor.O = 0;
                return;
            }
            case 165: {
                // Additional data is handled only while a block's sizes are known (O == 2).
                if (extractor.O != 2)
                    return;
                o2.e_2 track = (o2.e_2) tracks.get(extractor.U);
                // The data is kept only when X is 4 and the track codec is V_VP9. Anything else is
                // skipped unread.
                if (extractor.X == 4 && "V_VP9".equals(track.c)) {
                    r_2 supplementalData = extractor.p;
                    supplementalData.L(contentSize);
                    input.b(supplementalData.a, 0, contentSize, false);
                } else {
                    input.p(contentSize, false);
                }
                return;
            }
            case 16877: {
                extractor.g(id);
                o2.e_2 track = extractor.y;
                int blockAddIdType = track.h;
                // Only the two listed type values keep the data. Any other value skips it.
                if (blockAddIdType != 1685485123 && blockAddIdType != 1685480259) {
                    input.p(contentSize, false);
                } else {
                    input.b(track.P = new byte[contentSize], 0, contentSize, false);
                }
                return;
            }
            case 16981:
                extractor.g(id);
                input.b(extractor.y.j = new byte[contentSize], 0, contentSize, false);
                return;
            case 18402: {
                byte[] bytes = new byte[contentSize];
                input.b(bytes, 0, contentSize, false);
                extractor.g(id);
                extractor.y.k = new W1.G_2(1, 0, 0, bytes);
                return;
            }
            case 21419: {
                r_2 seekEntryIdBytes = extractor.k;
                Arrays.fill(seekEntryIdBytes.a, (byte) 0);
                // The ID is right-aligned in a zeroed 4-byte buffer. For example, a 2-byte ID
                // fills bytes 2-3 and is read as an unsigned int.
                input.b(seekEntryIdBytes.a, 4 - contentSize, contentSize, false);
                seekEntryIdBytes.O(0);
                extractor.A = (int) seekEntryIdBytes.D();
                return;
            }
            case 25506:
                extractor.g(id);
                input.b(extractor.y.l = new byte[contentSize], 0, contentSize, false);
                return;
            case 30322:
                extractor.g(id);
                input.b(extractor.y.x = new byte[contentSize], 0, contentSize, false);
                return;
            default:
                throw E_2.a(null, "Unexpected id: " + id);
        }
    }
    */

    public ServiceDispatcher(EditText editText) {
        this.kind = 22;
        this.target = new EmojiEditTextHelper(editText);
    }

    /* media3-extractor's MatroskaExtractor does this work: its element handler, copied here, reads the extractor's hidden fields.
    public void setStringElement(int id, String str) throws E_2 {
        o2.f_2 extractor = (o2.f_2) this.target;
        switch (id) {
            case 17026:
                // Only webm and matroska are accepted. w is true only for webm and is copied into
                // each track created afterwards.
                if (!"webm".equals(str) && !"matroska".equals(str)) {
                    throw E_2.a(null, "DocType " + str + " not supported");
                }
                extractor.w = str.equals("webm");
                return;
            case 21358:
                extractor.g(id);
                extractor.y.b = str;
                return;
            case 134:
                extractor.g(id);
                extractor.y.c = str;
                return;
            case 2274716:
                extractor.g(id);
                extractor.y.Z = str;
                return;
        }
    }
    */

    /* androidx DataStore does this work: its preference store, copied here, reads hidden members.
    @Override
    public R8.f_2 l() {
        return ((G_2) this.target).c;
    }

    @Override
    public Object g(D8.e_2 transform, v8.c_2 continuation) {
        k1.c_2 wrappedTransform = new k1.c_2(transform, null);
        return ((G_2) this.target).g(wrappedTransform, continuation);
    }
    */

    /* appcompat's WindowDecorActionBar does this work: its update listener, copied here, reads a hidden field.
    @Override
    public void j() {
        ((View) ((J_2) this.target).d.getParent()).invalidate();
    }
    */

    /**
     * An already open transaction is cancelled first, discarding its uncommitted changes. Writes
     * on the main looper are refused unless the configuration allows them.
     */
    public void runAlertTransaction() {
        Realm realm = (Realm) this.target;
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        // Any failure cancels the transaction if it is still open and rethrows the original
        // throwable.
        realm.executeTransaction(transaction -> transaction.delete(Alert.class));
    }

    /**
     * Calls the stored no-argument constructor. The constructor's own exception is unwrapped as
     * the cause, and an access failure is treated as impossible.
     */
    @Override
    public Object construct() {
        Constructor constructor = (Constructor) this.target;
        try {
            return constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args",
                    e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /* Guava's Splitter does this work: its strategy, copied here, builds a hidden iterator.
    @Override
    public Iterator p(S_2 splitter, CharSequence charSequence) {
        return new o5.p(this, splitter, charSequence, 0);
    }
    */

    /**
     * A transaction is begun only when none is open, so an outer transaction is reused rather than
     * nested. The returned kind-3 instance wraps this one for copyOrUpdateAlert.
     */
    public ServiceDispatcher beginWriteTransaction() {
        Realm realm = (Realm) this.target;
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }
        return new ServiceDispatcher(3, this);
    }

    /**
     * Requires a write transaction already open, e.g. from beginWriteTransaction, and does not
     * commit. A null alert is ignored.
     */
    public void copyOrUpdateAlert(Alert alert) {
        if (alert == null) {
            return;
        }
        // The caller's object is marked read before copying, so the stored copy always has read
        // set.
        alert.setRead(true);
        Realm realm = (Realm) ((ServiceDispatcher) this.target).target;
        realm.copyToRealmOrUpdate(alert);
    }

    public Alert findAlertByDevcode(long startTime, String devcode) {
        // Returns the first row matching both devcode and startTime, or null if none matches.
        RealmQuery<Alert> alerts = ((Realm) this.target).where(Alert.class);
        return alerts.equalTo("devcode", devcode).equalTo("startTime", startTime).findFirst();
    }

    /* play-services-appset does this work: its fallback continuation, copied here, reads hidden classes.
    @Override
    public Object n(Task task) {
        U1.a_2 value = (U1.a_2) this.target;
        // The task passes through unchanged unless it failed with d4.d_2.
        if (task.h() || ((F4.p) task).d) return task;
        Exception exception = task.e();
        if (!(exception instanceof d4.d_2)) return task;
        int errorCode = ((d4.d_2) exception).a.a;
        // Codes 43001-43003 and 17 retry through the delegate on its executor. 43000 and 15 become
        // failures with readable messages. Other codes return the task unchanged.
        if (errorCode != 43001 && errorCode != 43002 && errorCode != 43003 && errorCode != 17) {
            if (errorCode == 43000) {
                return l4.b_2.w(
                        new Exception("Failed to get app set ID due to an internal error. Please try again later."));
            }
            return errorCode == 15 ? l4.b_2.w(
                    new Exception("The operation to get app set ID timed out. Please try again later.")) : task;
        }
        p4.e_2 delegate = (p4.e_2) value.c;
        F4.h taskCompletionSource = new F4.h();
        V0.k_2 fallbackRunnable = new V0.k_2(delegate, 12, taskCompletionSource);
        ((ExecutorService) delegate.c).execute(fallbackRunnable);
        return taskCompletionSource.a;
    }
    */

    /**
     * Each event is encoded as json and sent on the FIREBASE_APPQUALITY_SESSION transport.
     */
    /* Firebase Sessions does this work: its event logger, copied here, builds hidden transport classes.
    public void sendSessionEvent(j6.F_2 sessionEvent) {
        J3.f_2 transportFactory = (J3.f_2) ((Z5.b_2) this.target).get();
        J3.c_2 encoding = new J3.c_2("json");
        b2.a_2 transformer = new b2.a_2(6, this);
        ((o_2) transportFactory).a("FIREBASE_APPQUALITY_SESSION", encoding, transformer).o(
                new J3.a_2(sessionEvent, J3.d_2.DEFAULT, null),
                new B_2(12));
    }
    */

    /* Play services' DeferredLifecycleHelper does this work: its delegate listener, copied here, reads the helper's hidden fields.
    public ServiceDispatcher(B4.c_2 delegate) {
        this.kind = 24;
        Objects.requireNonNull(delegate);
        this.target = delegate;
    }

    */
    /**
     * Every queued callback runs b once, then the queue is cleared and b is nulled, so the
     * callbacks never run twice.
     */
    /*
    public void resetCallbacks(m4.b_2 lifecycleDelegate) {
        B4.c_2 obj = (B4.c_2) this.target;
        obj.a = lifecycleDelegate;
        Iterator it = ((LinkedList) obj.c).iterator();
        while (it.hasNext())
            ((m4.h) it.next()).b();
        ((LinkedList) obj.c).clear();
        obj.b = null;
    }
    */

    public ServiceDispatcher(ThreadFactory threadFactory) {
        this.kind = 11;
        // Zero core threads and a SynchronousQueue mean no task ever waits in a queue: an idle
        // thread takes it or a new thread starts. Idle threads end after 60 seconds.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    /* Play Core (app-update) does this work: its context provider, copied here, reads a hidden field.
    @Override
    public Object a() {
        return ((T1_2) this.target).a;
    }
    */

    /**
     * target stays null for instances made this way.
     */
    public ServiceDispatcher(int kind, boolean withoutTarget) {
        this.kind = kind;
    }

    public ServiceDispatcher(TextView textView) {
        this.kind = 23;
        this.target = new EmojiTextViewHelper(textView);
    }

    /* appcompat's ActionMenuView does this work: its menu callback, copied here, reads the view's and the Toolbar's hidden fields.
    @Override
    public boolean c(l.k_2 menu, MenuItem menuItem) {
        m.l_2 listener = ((ActionMenuView) this.target).A;
        boolean z = false;
        // With no listener, or no click listener on the toolbar, the item is reported as not
        // handled.
        if (listener != null) {
            Toolbar toolbar = ((g1_2) listener).a;
            Iterator it = toolbar.G.b.iterator();
            if (it.hasNext())
                throw W.e_2.j(it);

            k1_2 menuItemClickListener = toolbar.I;
            if (menuItemClickListener != null ? ((g.D_2) menuItemClickListener).a.b.a.onMenuItemSelected(0, menuItem) : false) {
                z = true;
            }
        }
        return z;
    }
    */

    /* Play services' one-way remote calls above, kept as copied text, use this helper.
    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    */
}
