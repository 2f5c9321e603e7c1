package de.belsanex.busaccess.api.sender;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.github.rholder.retry.AttemptTimeLimiters;
import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.github.rholder.retry.WaitStrategies;

import de.belsanex.busaccess.api.bluetooth.exception.BluetoothDisabledException;
import de.belsanex.busaccess.api.bluetooth.exception.BluetoothUnavailableException;
import de.belsanex.busaccess.api.exception.ConnectionException;
import de.belsanex.busaccess.api.exception.DeviceNotFoundException;
import de.belsanex.busaccess.api.exception.RequestException;
import de.belsanex.busaccess.api.listener.RequestListener;
import de.belsanex.busaccess.api.request.BoardingRequestSender;
import de.belsanex.busaccess.api.request.StopRequestSender;
import de.belsanex.busaccess.api.scanner.beans.Bus;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Bus request sender.
 */
public class BusRequestSender {

    /**
     * Built once in the constructor and shared by stop and service requests, so both send methods
     * use it without a null check.
     */
    private Retryer<Void> retryer;
    private final Context context;
    private StopRequestSender stopRequestSender;
    private StopRequestCallback stopRequestCallback;
    private BoardingRequestSender serviceRequestSender;
    private ServiceRequestCallback serviceRequestCallback;
    final Bus bus;


    /**
     * Constructor.
     *
     * @param context - the Context instance.
     * @param bus - the bus
     */
    public BusRequestSender(final Context context, final Bus bus) {
        this.context = context;
        this.bus = bus;
        this.createRetryer();
    }


    /**
     * Sends a stop request to this bus.
     *
     * @param listener the {@link de.belsanex.busaccess.api.listener.RequestListener}
     *                 for notifications when request succeeded oder fails. Null is allowed.
     * @throws de.belsanex.busaccess.api.bluetooth.exception.BluetoothDisabledException   if Bluetooth is disabled
     * @throws de.belsanex.busaccess.api.bluetooth.exception.BluetoothUnavailableException  if Bluetooth is not available
     * @throws de.belsanex.busaccess.api.exception.RequestException if request is not available yet (Exception Message is ready to show)
     * @throws de.belsanex.busaccess.api.exception.ConnectionException if service is not available
     */
    public void sendStopRequest(final RequestListener listener) throws BluetoothDisabledException, BluetoothUnavailableException, ConnectionException, RequestException {
        // Checks run in order. Missing service support throws ConnectionException, then a future
        // available date throws RequestException. Nothing is sent unless both pass.
        if (!bus.isStopRequestServiceAvailable()) {
            throw new ConnectionException(String.format("Bus %s does not support stop request.", bus.toString()));
        } else {
			final Date now = new Date();
			final Date availableDate = bus.getStopRequestAvailableDate();
		    // An available date equal to now or earlier lets the request through.
		    if (availableDate.after(now)) {
				throw new RequestException(String.format("Stop request is not available yet, next available date: %s for Bus %s", availableDate.toString(), bus.toString()));
			} else {
		        // The sender is created and initialised once, then reused on later calls; its
		        // callback reports to the listener of the latest call.
		        if(this.stopRequestSender == null) {
		            this.stopRequestCallback = new StopRequestCallback(this, listener);
		            this.stopRequestSender = new StopRequestSender(context, bus.getId(), bus.getProtocolVersion(), this.stopRequestCallback);
		            // initSender runs outside the try, so anything it throws reaches the caller.
		            this.stopRequestSender.initSender();
		        }
		        this.stopRequestCallback.callback = listener;
		        // Exceptions from the call are logged and reported through onRequestFailed on the
		        // listener, if one is given, instead of being thrown.
		        try {
		            this.retryer.call(this.stopRequestSender);
		        } catch (final Exception e) {
		            Log.e("API-SENDER", "sendStopRequest", e);
		            Crashlytics.logException(e);
		            if (listener != null) {
		                listener.onRequestFailed();
		            }
		        }
			}
        }
    }


    /**
     * Sends a service request to this bus.
     *
     * @param listener the {@link de.belsanex.busaccess.api.listener.RequestListener}
     *                 for notifications when request succeeded oder fails. Null is allowed.
     * @throws de.belsanex.busaccess.api.bluetooth.exception.BluetoothDisabledException   if Bluetooth is disabled
     * @throws de.belsanex.busaccess.api.bluetooth.exception.BluetoothUnavailableException  if Bluetooth is not available
     * @throws de.belsanex.busaccess.api.exception.RequestException if request is not available yet (Exception Message is ready to show)
     * @throws de.belsanex.busaccess.api.exception.ConnectionException if service is not available
     */
    public void sendServiceRequest(final RequestListener listener) throws BluetoothDisabledException, BluetoothUnavailableException, ConnectionException, RequestException {

        if (!bus.isBoardingHelpRequestServiceAvailable()) {
            throw new ConnectionException(String.format("Bus %s does not support boarding request.", bus.toString()));
        } else  {
			final Date now = new Date();
			final Date availableDate = bus.getServiceRequestAvailableDate();
		    if (availableDate.after(now)) {
				throw new RequestException(String.format("Service request is not available yet, next available date: %s for Bus %s", availableDate.toString(), bus.toString()));
			} else {
		        // Created and initialised once, the same way as the stop sender.
		        if(this.serviceRequestSender == null) {
		            this.serviceRequestCallback = new ServiceRequestCallback(this, listener);
		            this.serviceRequestSender = new BoardingRequestSender(context, bus.getId(), bus.getProtocolVersion(), this.serviceRequestCallback);
		            this.serviceRequestSender.initSender();
		        }
		        this.serviceRequestCallback.callback = listener;
		        try {
		            this.retryer.call(this.serviceRequestSender);
		        } catch (final Exception e) {
		            Log.e("API-SENDER", "sendServiceRequest", e);
		            Crashlytics.logException(e);
		            if (listener != null) {
		                listener.onRequestFailed();
		            }
		        }
			}
        }
    }


    /**
     * The policy is fixed at construction, so changing it affects both request types.
     */
    private void createRetryer() {
        this.retryer = RetryerBuilder.<Void>newBuilder().retryIfExceptionOfType(DeviceNotFoundException.class).retryIfRuntimeException().withStopStrategy(StopStrategies.stopAfterDelay(3000)).withAttemptTimeLimiter(AttemptTimeLimiters.<Void>fixedTimeLimit(1000, TimeUnit.MILLISECONDS)).withWaitStrategy(WaitStrategies.fixedWait(100, TimeUnit.MILLISECONDS)).build();
    }
}
