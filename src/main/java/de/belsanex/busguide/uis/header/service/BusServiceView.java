/*
 * Header with a service button and a stop button, plus two timer texts. Inflating wires each
 * button to a listener class that calls the matching BusServiceListener method, and both buttons
 * start disabled.
 */
package de.belsanex.busguide.uis.header.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.nimmbus.R;

public class BusServiceView extends LinearLayout {

	/**
	 * Stays null until setOnBusServiceViewClickListener is called; the button listeners read it at
	 * click time.
	 */
	BusServiceListener listener;

	public TextView timerService;
	public TextView timerStop;

	public View stopButton;
	public View serviceButton;

	public BusServiceView(Context context) {
		super(context);

		initLayout(context);
	}

	public BusServiceView(Context context, AttributeSet set) {
		super(context, set);
		initLayout(context);
	}

	public BusServiceView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		initLayout(context);
	}

	public void setOnBusServiceViewClickListener(BusServiceListener l) {
		this.listener = l;
	}

	private void initLayout(Context context) {
		inflate(context, R.layout.layout_header_bus_function, this);
		this.setOrientation(LinearLayout.VERTICAL);

		timerStop = (TextView) this.findViewById(R.id.timer_stop);
		timerService = (TextView) this.findViewById(R.id.timer_service);

		stopButton = this.findViewById(R.id.button_stop);
		stopButton.setOnClickListener(new StopButtonListener(this));

		serviceButton = this.findViewById(R.id.button_service);
		serviceButton.setOnClickListener(new ServiceButtonListener(this));

		// Both buttons start disabled, so they cannot be clicked until the owner enables them
		// through the public fields.
		stopButton.setEnabled(false);
		serviceButton.setEnabled(false);
	}

}
