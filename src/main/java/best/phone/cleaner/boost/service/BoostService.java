/*
 * Scans the running app processes in a background AsyncTask and can then kill them, with
 * activities reaching it through BoostBinder.getService. startScan launches a ScanTask unless one
 * is still scanning. The task fills runningApps through MemoryUtils, relays each found process and
 * the count to the registered ScanCallback, and on completion hands the callback a copy and sets
 * scanCompleted. killRunningApps acts only after a completed scan and clears scanCompleted, so one
 * result is killed once. The running, scanCompleted and scanning flags together decide isIdle and
 * whether a new scan may start.
 */
package best.phone.cleaner.boost.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import best.phone.cleaner.boost.task2.AppKillTask;
import best.phone.cleaner.boost.utils.memory.AppProcessInfo;
import best.phone.cleaner.boost.utils.memory.MemoryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Background service that scans and kills running apps
 */
public class BoostService extends Service {
	private BoostBinder binder;//interact with activity
	private boolean running = false;//indicates scanning task is running now or not
	private boolean scanCompleted = false;//indicates scanning task was finished or not
	private Object lock = new Object();//for multi-thread sync
	private ScanCallback scanCallback;//for callback
	/**
	 * Result of the last scan. It is replaced in doInBackground, cleared when a new scan starts
	 * and on destroy, and callers outside the task only receive copies.
	 */
	private List<AppProcessInfo> runningApps;
	private ScanTask scanTask;

	public BoostService() {
		super();
		binder = new BoostBinder();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("BoostService", "onCreate: ------------>");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("BoostService", "onStartCommand: -------->");
		startScan();
		return super.onStartCommand(intent, flags, startId);
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean isRunning) {
		synchronized (lock) {
			this.running = isRunning;
		}
	}

	public void setScanCallback(ScanCallback scanCallback) {
		this.scanCallback = scanCallback;
	}

	/** Clears the callback only if it is still the given one, not one a later screen has set. */
	public void removeScanCallback(ScanCallback scanCallback) {
		if (this.scanCallback == scanCallback)
			this.scanCallback = null;
	}

	/**
	 * Returns a copy, which is empty before any scan has filled runningApps.
	 */
	public List<AppProcessInfo> getRunningApps() {
		List<AppProcessInfo> result = new ArrayList<>();
		if (runningApps != null) {
			result.addAll(runningApps);
		}

		Log.d("BoostService", "getScanningInfo: -------->"+result.size());

		return result;
	}

	/**
	 * Becomes true in onPostExecute and false again when a scan starts or killRunningApps runs.
	 */
	public boolean hasScanResult() {
		return scanCompleted && runningApps != null;
	}

	/*
	* Start scanning memory task
	* */
	public void startScan() {
		Log.d("BoostService", "startScan: "+isRunning());
		// scanning is set in onPreExecute, which executeOnExecutor runs at once on the calling
		// thread. A second startScan right after the first therefore sees scanning true and does
		// nothing.
		if (scanTask == null || (scanTask != null && scanTask.scanning == false)) {
			setRunning(true);
			scanCompleted = false;
			scanTask = new ScanTask();
			// A fresh pool is made for each scan. shutdown still lets the already submitted task
			// run, after which the pool's threads end.
			ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(5);
			scanTask.executeOnExecutor(pool);
			pool.shutdown();
		}
	}

	/*
	* Kill running apps
	* */
	public void killRunningApps() {
		// scanCompleted is cleared before the task starts, so a second call does nothing until
		// another scan completes.
		if (scanCompleted) {
			scanCompleted = false;
			new AppKillTask(runningApps, getApplicationContext()).execute();
		}
	}

	public boolean isIdle() {
		// Not idle while a scan runs, or while a completed result holds apps. For example, a
		// finished scan with 3 apps gives false, and after killRunningApps clears scanCompleted it
		// gives true unless a new scan is running.
		return !(hasScanResult() && runningApps.size() != 0 || isRunning());
	}

	@Override
	public void onDestroy() {
		Log.d("BoostService", "onDestroy: ");
		super.onDestroy();
		scanCallback = null;
		scanTask = null;
		if (runningApps != null) {
			runningApps.clear();
		}
	}

	public class BoostBinder extends Binder {
		public BoostService getService() {
			return BoostService.this;
		}
	}

	/*
	* AsyncTask to scan running memory in background
	* */
	class ScanTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Collects processes as MemoryUtils reports them. It serves as the fallback when the
		 * returned list is empty.
		 */
		private List<AppProcessInfo> scannedApps = new ArrayList<>();
		private boolean scanning = false; // indicates scanning task was running or not

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("BoostService", "onPreExecute: start scan");
			// Both lists are emptied before the scan, so a result from an earlier scan is never
			// merged into the new one.
			if (scannedApps != null) {
				scannedApps.clear();
			}
			scanning = true;
			if (runningApps != null) {
				Log.d("BoostService", "onPreExecute: clean runningApps");
				runningApps.clear();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			scanning = false;
		}

		/**
		 * The superclass version calls the no-argument onCancelled, which clears scanning. This
		 * override also clears running.
		 */
		@Override
		protected void onCancelled(Boolean aBoolean) {
			super.onCancelled(aBoolean);
			setRunning(false);
			scanning = false;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			Log.d("BoostService", "onPostExecute: scan memory");
			// The callback gets a copy, so it can keep or change the list without touching
			// runningApps.
			if (scanCallback != null) {
				List<AppProcessInfo> results = new ArrayList<>();
				if (runningApps != null) {
					results.addAll(runningApps);
				}
				scanCallback.onScanFinished(results);
			}
			// The flags change only after onScanFinished returns. During that callback isRunning
			// is still true and hasScanResult is still false.
			setRunning(false);
			scanning = false;
			scanCompleted = true;
			super.onPostExecute(aBoolean);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Log.d("BoostService", "doInBackground: scanning ");
			// Shadows the service field. onPostExecute ignores the returned value.
			boolean running = true;
			try {
				if (!isCancelled()) {
					runningApps = MemoryUtils.getRunningAppProcesses(getApplicationContext(), new MemoryUtils.ScanCallback() {

						@Override
						public void onProcessFound(AppProcessInfo process) {
							scannedApps.add(process);
							if (scanCallback != null) {
								scanCallback.onAppScanned(process);
							}
						}

						@Override
						public void onScanCount(int count) {
							if (scanCallback != null) {
								scanCallback.onProgressChanged(count);
							}
						}

					});

					// If the returned list is empty but the callback saw processes, those are used
					// instead. For example, 0 returned and 4 scanned leaves runningApps with 4.
					if (runningApps.size() == 0 && scannedApps.size() != 0) {
						runningApps.addAll(scannedApps);
					}
					Log.d("BoostService", "doInBackground: "+runningApps.size()+scannedApps.size());

				} else {
					running = false;
				}

			} catch (Exception e) {
				// a failed scan still reports as finished
			}

			// True unless the task was cancelled before scanning. Exceptions are swallowed above
			// and still return true.
			return running;
		}
	}

	/*
	* Callback interface for scan progress and results
	* */
	public interface ScanCallback {
		void onProgressChanged(int progress);

		void onAppScanned(AppProcessInfo process);

		void onScanFinished(List<AppProcessInfo> apps);
	}
}
