/*
 * Runs queued HTTP requests one at a time and spaces setting or control requests at least 3000 ms
 * after the last completion. addToQueue appends a request and calls doNextRequest, which dequeues
 * only while mWaiting is false. doRequest sets mWaiting and runs the request at once or through a
 * Timer, passing this manager as its TimestampListener. updateTimestamp, which is also called when
 * a start fails, records the time, clears mWaiting and starts the next request.
 */
package com.zennolor.BleLight.comm;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import app.log.AppLog;

/**
 * 异步线程，HTTP Request管理器。
 *
 */
public enum  AsyncHttpManager implements BaseHttpRequest.TimestampListener{
	/**
	 * 单例。
	 */
	INSTANCE;


	private final String TAG = AsyncHttpManager.class.getSimpleName();
	/** 需要排队执行的HTTP请求队列*/
	private final LinkedList<BaseHttpRequest> mReqQueue = new LinkedList<>();

	/** 本次请求是否处理完成。如果未完成，不能进行下一个请求。*/
	private boolean mWaiting = false;
	/** 时间戳。执行或开关控制/请求成功后的时间戳*/
	private long mTimeStamp = 0;
	/**  本次发起请求的id。 */
	private int mReqId = 0;
	/** 执行或开关控制返回后，最小的间隔时间。*/
	private final int TIME_DUR = 3000;

	private void doRequest(BaseHttpRequest req) {
		mWaiting = true;
		mReqId = req.getRequestId();
		boolean isQueryRequestFlag = req.isQueryRequestFlag();
		boolean result = true;

		// 第一次执行，或者查询类的可以直接执行。
		if (mTimeStamp == 0 || isQueryRequestFlag) {
			result = req.executeRequest(this);
		}
		else {
			// 和上次请求的时间间隔小于设定值（3000ms）时，延时处理。
			long delta = System.currentTimeMillis() - mTimeStamp;

			if (delta > TIME_DUR) {
				result = req.executeRequest(this);
			}
			else {
				// Only the remainder is waited: a request 1200 ms after the last completion is
				// delayed 3000 − 1200 = 1800 ms, and mWaiting stays true meanwhile, so later
				// requests stay queued.
				delta = TIME_DUR - delta;
				AppLog.debug(TAG, String.format("两个设定/控制类请求间隔不足3秒，将等待%d ms后自动执行.", delta));
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						timer.cancel();
						boolean result = req.executeRequest(AsyncHttpManager.this);
						if (!result)
							updateTimestamp();
					}
				}, delta);
			}
		}

		// 执行请求失败，更新时间戳，继续后面的请求。
		if (!result) {
			updateTimestamp();
		}
	}

	
	/**
	 * 添加HTTP请求到请求队列中。
	 * @param bhr 请求对象，包含一系列请求数据，回调等。
	 */
	public synchronized void addToQueue(BaseHttpRequest bhr) {
		mReqQueue.addLast(bhr);
		AppLog.debug(TAG, String.format("id=%d 加入队列，等待通信,队列长度=%d", bhr.getRequestId(), mReqQueue.size()));
		// 立即处理一次请求。
		doNextRequest();
	}
	
	/**
	 * 进行下一次HTTP请求。
	 */
	public synchronized void doNextRequest() {
		if (mWaiting) {
			AppLog.debug(TAG, String.format("id=%d 排队中，请稍后执行。", mReqId));
			return;
		}

		if (mReqQueue.size() > 0) {
			BaseHttpRequest req = mReqQueue.removeFirst();
			AppLog.debug(TAG, String.format("id=%d 请求将被执行,队列长度=%d", req.getRequestId(), mReqQueue.size()));
			doRequest(req);
		}
	}


	/**
	 * 应用程序退到后台，清空请求队列。
	 */
	public synchronized void toBackground() {
		mReqQueue.clear();
	}

	@Override
	public synchronized void updateTimestamp() {
		// This is the callback handed to executeRequest; because it is synchronized, calls
		// arriving from the timer thread are serialized with addToQueue.
		mTimeStamp = System.currentTimeMillis();
		mWaiting = false;
		doNextRequest();
	}
}
