/*
 * Shows cameras on a Google map, with a horizontal list below and a video player that replaces the
 * list when a public camera is opened. Two lists feed the screen: allCameras, fetched once through
 * MobileRetrofitService, and cameraInfos, the user's own cameras; showAllCameras picks which one
 * markers and focusCameraAt use. onCreate builds the views, player and MapView, then calls
 * loadCameras before the map is ready; clusterManager exists only after onMapReady, so
 * refreshMarkers does nothing until then. openCameraStream sends own cameras to CameraActivity and
 * plays the rest here.
 */
package ru.sytator.mobile.sytator.ui.camera.settings;

import tasks.DelayedRunnable;

import app.map.CameraClusterRenderer;
import app.map.CameraMapData;

import app.ui.UiHelper;

import prefs.PreferenceStore;

import app.camera.settings.CamerasMapCallback;
import app.camera.settings.CamerasOnMapClickListener;
import app.camera.settings.CamerasOnMapScrollListener;
import app.camera.settings.MapCallbacks;
import app.camera.settings.MapTabClickListener;
import app.camera.settings.PublicCamerasCallback;
import app.camera.settings.StreamUrlCallback;

import app.player2.ExoPlayerView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;

import app.adapters.WifiListAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.SytatorRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.api.pojo.PublicCamera;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

/**
 * Активность карты с камеарми
 */
public class CamerasOnMapActivity extends AppCompatActivity implements OnMapReadyCallback {
    // Список камер в нижней части экрана
    public RecyclerView cameraList;
    /**
     * Its items are replaced whole by showCameras, setLoading and showLoadError, and its loading
     * flag is set only by setLoading.
     */
    public WifiListAdapter cameraAdapter;
    // поле со статусом загрузки
    public TextView statusText;
    // контейнер со вкладками и списком камер
    public LinearLayout listContainer;
    // контейнер для видеоплеера
    public FrameLayout playerContainer;
    // графический индикатор загрузки
    public ProgressBar loadingIndicator;
    // Контейнер, куда добавляется видеоплеер
    public FrameLayout videoContainer;
    // Видеоплеер
    public ExoPlayerView videoPlayer;
    // Выбранная камера
    public PublicCamera selectedCamera;
    // Показывать все камеры (иначе только свои)
    public boolean showAllCameras = true;
    // Список публичных камер
    public List<PublicCamera> allCameras = new ArrayList<>();
    // Список своих камер
    public List<CameraInfo> cameraInfos = new ArrayList<>();
    public boolean initialized = false;
    // Viewgroup for snackbar
    public ViewGroup snackbarHost;
    /// Флаг: показано ли сообщение о том, что среди своих камер нет камер с координатами
    public boolean emptyWarningShown = false;
    /// Обработчик событий, передаваемый плееру
    public final MapCallbacks playerCallback = new MapCallbacks(this);

    /**
     * Null until onMapReady; focusCameraAt and resetMapZoom do nothing while it is null.
     */
    public GoogleMap map;
    /**
     * Created in onMapReady; refreshMarkers is a no-op while it is null, so markers appear only on
     * a refresh after the map is ready.
     */
    public ClusterManager<CameraMapData> clusterManager;
    public CameraMapData selectedMarker;

    /// Переместить карту к камере из текущего списка по её позиции
    public static void focusCameraAt(CamerasOnMapActivity activity, int position) {
        // Position indexes the list picked by showAllCameras; a null map, an empty list or an
        // out-of-range position leaves the map alone. Example: with latitudes "55.7" and "",
        // position 0 moves onto the first camera at zoom 15, position 1 zooms out to level 2, and
        // position 2 is ignored.
        if (activity.map != null) {
            // On the own-cameras tab this list is rebuilt from cameraInfos on every call.
            List<PublicCamera> cameras = activity.showAllCameras ? activity.allCameras : activity.toPublicCameras(activity.cameraInfos);
            if (cameras != null && !cameras.isEmpty()) {
                if (position >= 0 && position < cameras.size()) {
                    PublicCamera camera = cameras.get(position);
                    if (camera.getLat() != null && !camera.getLat().isEmpty()) {
                        LatLng latLng = new LatLng(Double.parseDouble(camera.getLat()),
                                Double.parseDouble(camera.getLon()));
                        CameraUpdate update = CameraUpdateFactory.newCameraPosition(
                                new CameraPosition(latLng, 15.0F, 0.0F, 0.0F));
                        // moveCamera jumps at once, with no tilt or bearing, while resetMapZoom
                        // animates.
                        activity.map.moveCamera(update);
                    } else {
                        activity.resetMapZoom();
                    }
                }
            }
        }
    }

    /// Показать заглушки в списке и сообщение об ошибке загрузки
    public static void showLoadError(CamerasOnMapActivity activity, String message) {
        // The adapter gets five blank placeholders, but refreshMarkers builds markers from
        // allCameras or cameraInfos, so markers already loaded stay on the map. setLoading(false)
        // then clears the adapter's loading flag and hides the status text.
        WifiListAdapter adapter = activity.cameraAdapter;
        adapter.items = createPlaceholderCameras();
        adapter.notifyDataSetChanged();
        activity.refreshMarkers();
        activity.setLoading(false);
        if (activity.cameraList != null) {
            activity.cameraList.setVisibility(View.GONE);
        }
        activity.showMessage(message);
    }

    public static void openCameraStream(CamerasOnMapActivity activity, PublicCamera camera) {
        // Set before the branch, so it holds the camera even when an own camera is sent to
        // CameraActivity.
        activity.selectedCamera = camera;
        // Own cameras are matched by devcode; the first match opens CameraActivity and nothing is
        // played on this screen.
        for (CameraInfo info : activity.cameraInfos) {
            // своя камера открывается в окне камеры
            if (info.getDevcode().equals(camera.getDevcode())) {
                Intent intent = new Intent(activity, CameraActivity.class);

                intent.putExtra("camera_info", info);

                activity.startActivity(intent);

                return;
            }
        }

        // playerContainer is bound in onCreate; while it is null, the list is shown instead of a
        // player.
        if (activity.playerContainer != null) {
            activity.playerContainer.setVisibility(View.VISIBLE);

            activity.loadingIndicator.setVisibility(View.VISIBLE);

            // The tabs and list are hidden while the player is up; showCameraList reverses these
            // steps.
            activity.listContainer.setVisibility(View.GONE);

            if (activity.cameraList != null) {
                activity.cameraList.setBackground(ContextCompat.getDrawable(
                        SYTATORApplication.instance,
                        R.color.black
                ));
            }

            // The protocol is the one stored per devcode in PreferenceStore; StreamUrlCallback
            // receives this activity and the camera to play.
            SytatorRetrofitService.getInstance().getStreamUrl(
                    camera.getDevcode(),
                    PreferenceStore.getInstance().getStreamProtocol(camera.getDevcode()),
                    new StreamUrlCallback(activity, camera)
            );
        } else activity.showCameraList();
    }

    /**
     * Builds a new list of five empty cameras on each call, so every adapter assignment gets its
     * own list.
     */
    public static ArrayList<PublicCamera> createPlaceholderCameras() {
        var result = new ArrayList<PublicCamera>();
        for (var i = 0; i < 5; i++) {
            result.add(new PublicCamera());
        }
        return result;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Stored first, so focusCameraAt and resetMapZoom can act from now on.
        this.map = googleMap;

        // Начальная позиция карты
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                new LatLng(
                        55.751244,
                        37.618423
                ),
                2.0F
            )
        );

        googleMap.getUiSettings().setZoomControlsEnabled(true);
        // Zoom buttons are on, and setMapToolbarEnabled(false) keeps the map toolbar from
        // appearing when a marker is tapped.
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // Кластеризация маркеров камер
        clusterManager = new ClusterManager<>(this, googleMap);

        // Each listener set here is a separate MapCallbacks built on this activity; none of them
        // is playerCallback.
        clusterManager.getMarkerCollection().setInfoWindowAdapter(new MapCallbacks(this));

        // The renderer draws clusters and single camera markers on this map.
        clusterManager.setRenderer(new CameraClusterRenderer(this, googleMap, clusterManager));

        clusterManager.setOnClusterItemClickListener(new MapCallbacks(this));

        // The map asks the cluster manager's MarkerManager for info windows, and it passes each
        // request to the collection that owns the marker, here the adapter set above.
        googleMap.setInfoWindowAdapter(clusterManager.getMarkerManager());

        googleMap.setOnInfoWindowClickListener(new MapCallbacks(this));

        // Регистрируем ещё один обработчик карты
        googleMap.setOnInfoWindowCloseListener(new MapCallbacks(this));

        // Marker taps go to the cluster manager, which passes taps on single cameras to the item
        // click listener set above.
        googleMap.setOnMarkerClickListener(clusterManager);
        // Runs once the map has finished loading.
        googleMap.setOnMapLoadedCallback(new CamerasMapCallback(this));
    }

    /**
     * Leaves the player: the current surface is captured before close and handed to a
     * DelayedRunnable posted on the main looper 500 ms later. A new ExoPlayerView with the shared
     * playerCallback replaces the closed one, so videoPlayer is never left null. Then the player
     * is hidden, the tabs and list are shown, and the list background is restored.
     */
    public final void showCameraList() {
        if (videoPlayer != null) {
            Surface oldSurface = videoPlayer.surfaceView.getSurface();

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new DelayedRunnable(20, oldSurface), 500L);

            videoPlayer.close();
            // the released player plays nothing more: the next camera gets a new one
            videoPlayer = new ExoPlayerView(this, playerCallback);
            videoPlayer.callHideIcons();
            if (videoContainer != null) {
                // Old views are removed first, so only the new player's root view sits in the
                // container.
                videoContainer.removeAllViews();
                videoContainer.addView(videoPlayer.rootView);
            }
        }

        if (playerContainer != null) {
            playerContainer.setVisibility(View.GONE);
        }

        if (listContainer != null) {
            listContainer.setVisibility(View.VISIBLE);
        }

        if (cameraList != null) {
            cameraList.setBackground(ContextCompat.getDrawable(
                    SYTATORApplication.instance,
                    R.color.screen_bg
            ));
        }
    }

    /**
     * Copies the fields into PublicCamera objects. Every call with an empty input shows
     * no_cameras_found, including calls from refreshMarkers and focusCameraAt.
     */
    public final ArrayList<PublicCamera> toPublicCameras(List<CameraInfo> cameras) {
        // Order is kept, so element n of the result is built from cameras.get(n), which lets
        // adapter positions on the own tab map back to cameraInfos.
        var result = new ArrayList<PublicCamera>();

        for (var camera : cameras) {
            result.add(new PublicCamera(
                    camera.getDevcode(),
                    camera.getName(),
                    camera.getUrl(),
                    camera.getLatitude(),
                    camera.getLongitude(),
                    camera.getAddress(),
                    camera.getStatus()
            ));
        }

        if (result.isEmpty()) showMessage(getString(R.string.no_cameras_found));

        return result;
    }

    /// Функция для получения списка публичных камер
    public final void loadCameras() {
        // Always zooms out first, which does nothing while map is still null. allCameras serves as
        // a cache: once filled, it is shown at once; otherwise placeholders go up and
        // PublicCamerasCallback gets the network result. This path is taken whichever tab is
        // selected.
        resetMapZoom();

        if (!allCameras.isEmpty()) showCameras(allCameras);
        else {
            setLoading(true);

            MobileRetrofitService.getInstance().getPublicCameras(new PublicCamerasCallback(this));
        }
    }

    public final void resetMapZoom() {
        if (map != null) {
            // Сдвигаем карту на минимальный зум
            map.animateCamera(CameraUpdateFactory.zoomTo(2.0F));
        }
    }

    /// Показать список камер (в том числе и на карте)
    /// @param cameras Список камер
    public final void showCameras(List<PublicCamera> cameras) {
        // The adapter takes the given list itself, yet refreshMarkers draws from allCameras or
        // cameraInfos by showAllCameras, so the list and the markers can differ if another list is
        // passed.
        cameraAdapter.items = cameras;
        cameraAdapter.notifyDataSetChanged();
        if (cameraList != null) cameraList.setVisibility(View.VISIBLE);
        refreshMarkers();

        // завершаем индикацию загрузки списка камер
        setLoading(false);
    }

    @Override
    public final void onBackPressed() {
        // with a camera playing, back returns to the list; else it leaves the screen, whose
        // player onDestroy releases
        if (playerContainer.getVisibility() == View.VISIBLE) {
            showCameraList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        // the player and the map view are released with the screen
        videoPlayer.close();
        ((MapView) findViewById(R.id.map)).onDestroy();
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cameras_on_map_activity);

        // Bound first, so showMessage can already use the snackbar during the Play services check
        // below.
        snackbarHost = findViewById(R.id.map_snackbar_host);

        // Проверяем, что Google Play Services доступны на устройстве
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // A failed check shows play_services_error as well as any dialog, and onCreate goes on
        // building the screen.
        if (errorCode != ConnectionResult.SUCCESS) {
            // Если Google Play Services не доступны или устарели, отображаем диалоговое окно для обновления
            if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode)) {
                GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, 2404, null).show();
            }

            showMessage(getString(R.string.play_services_error));
        }

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setSelected(true);
        toolbarTitle.setText(R.string.menu_cameras_on_map);

        ImageView backArrow = findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new CamerasOnMapClickListener(this, 0));

        listContainer = findViewById(R.id.list_container);
        listContainer.setVisibility(View.VISIBLE);

        // кнопка переключения вкладки на список всех камер
        TextView allCamerasButton = findViewById(R.id.all_cameras_tab);
        // The all-cameras tab reads tab_demo in demo mode and app_title otherwise.
        allCamerasButton.setText(
                MobileRetrofitService.getInstance().isDemo() ? R.string.tab_demo : R.string.app_title
        );
        // кнопка переключения вкладки на список своих камер
        TextView yourCamerasButton = findViewById(R.id.your_cameras_tab);
        // обрабатываем событие нажатия на кнопку все камеры
        allCamerasButton.setOnClickListener(
                new MapTabClickListener(
                        this,
                        allCamerasButton,
                        yourCamerasButton,
                        0
                )
        );
        // обрабатываем событие нажатия на кнопку моих камер
        yourCamerasButton.setOnClickListener(
                new MapTabClickListener(
                        this,
                        yourCamerasButton,
                        allCamerasButton,
                        1
                )
        );

        // контейнер для плеера
        playerContainer = findViewById(R.id.video_container);

        // плеер скрыт до выбора камеры
        playerContainer.setVisibility(View.GONE);

        // видеоконтейнер
        videoContainer = findViewById(R.id.by_alias_image);

        // плашка загрузки
        loadingIndicator = findViewById(R.id.loading_indicator);
        // Visible from the start; openCameraStream shows it again for each camera it plays.
        loadingIndicator.setVisibility(View.VISIBLE);

        // инициализируем плеер
        videoPlayer = new ExoPlayerView(this, playerCallback);
        // The player exists before any camera is chosen and is added to videoContainer only when
        // that view is found.
        videoPlayer.callHideIcons();

        if (videoContainer != null) {
            videoContainer.addView(videoPlayer.rootView);
        }

        ImageView backArrowVideo = findViewById(R.id.back_arrow_2);
        backArrowVideo.setOnClickListener(new CamerasOnMapClickListener(this, 1));

        MapView mapView = findViewById(R.id.map);
        // Started with no saved state and resumed right away, before getMapAsync; onMapReady
        // follows later.
        mapView.onCreate(null);
        // следующий шаг жизненного цикла MapView
        mapView.onResume();
        mapView.getMapAsync(this);

        // поле со статусом загрузки
        statusText = findViewById(R.id.status_text);
        statusText.setVisibility(View.VISIBLE);

        cameraList = findViewById(R.id.camera_list);

        // контейнер со списком под картой
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        // A horizontal layout manager; the same instance goes to the scroll listener below.
        cameraList.setLayoutManager(layoutManager);

        cameraList.setHasFixedSize(true);

        // настраиваем адаптер для работы со списком
        cameraAdapter = new WifiListAdapter(
                0,
                new MapCallbacks(this)
        );

        cameraList.setAdapter(cameraAdapter);

        // слушатель прокрутки списка камер
        cameraList.addOnScrollListener(new CamerasOnMapScrollListener(this, layoutManager));

        // allCameras is still empty on a fresh activity, so this always starts the network fetch
        // behind placeholders; the map is not ready yet, so markers wait for a later
        // refreshMarkers.
        loadCameras();
    }

    /**
     * true puts five placeholders in the adapter and sets its loading flag; false only clears the
     * flag and leaves the items. The status text names the current tab and is visible only while
     * loading.
     */
    public final void setLoading(boolean isLoading) {
        if (cameraAdapter != null) {
            if (isLoading) {
                cameraAdapter.items = createPlaceholderCameras();
                cameraAdapter.notifyDataSetChanged();
            }
            cameraAdapter.loading = isLoading;
        }
        if (statusText != null) {
            statusText.setText(
                    showAllCameras ? R.string.all_cameras : R.string.your_cameras
            );
            statusText.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    public final void showMessage(String message) {
        // Falls back to a toast until snackbarHost is bound in onCreate.
        if (snackbarHost == null) Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
        else UiHelper.showSnackbar(snackbarHost, message, 8, 400);
    }

    // Перестраиваем маркеры камер на карте
    public final void refreshMarkers() {
        if (clusterManager != null) {
            // Markers are rebuilt from scratch on each call from the list picked by
            // showAllCameras; cameras with a null or empty latitude are skipped.
            clusterManager.clearItems();

            var markerCount = 0;
            for (var camera : (showAllCameras ? allCameras : toPublicCameras(cameraInfos))) {
                if (camera.getLat() != null && !camera.getLat().isEmpty()) {
                    clusterManager.addItem(new CameraMapData(camera));

                    markerCount++;
                }
            }

            // cluster() redraws the map with the new item set.
            clusterManager.cluster();

            // The warning shows at most once per activity and only on the own-cameras tab.
            // Example: three own cameras, none with a latitude, leave markerCount at 0;
            // empty_camera_list is shown and emptyWarningShown is set, so later refreshes stay
            // silent.
            if (!showAllCameras
                    && !emptyWarningShown
                    && markerCount == 0) {
                showMessage(getString(R.string.empty_camera_list));

                emptyWarningShown = true;
            }
        }
    }
}
