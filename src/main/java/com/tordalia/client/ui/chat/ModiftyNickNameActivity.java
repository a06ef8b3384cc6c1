/*
 * Receives a Card in the intent, shows only the control for the chosen field, and on save or
 * vehicle pick writes the change into that card and returns it through setResult. The caller must
 * pass a card, and field 4 needs a card whose vehicle list is not null. The caller sees the change
 * only through the result's "card" extra.
 */
package com.tordalia.client.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.iqprovider.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one field of the card handed in "card": "modifty" 1 nickname, 2 gender, 3 signature,
 * 4 the vehicle shown first. The changed card goes back in "card" under result code 200.
 */
public class ModiftyNickNameActivity extends BaseActivtiy implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Card card;
	private int field;
	private EditText inputView;
	private RadioGroup genderGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_modify_card);
		card = (Card) getIntent().getSerializableExtra("card");
		// Defaults to 1, the nickname, when no field is given.
		field = getIntent().getIntExtra("modifty", 1);
		inputView = (EditText) findViewById(R.id.modify_input);
		genderGroup = (RadioGroup) findViewById(R.id.modify_gender);
		ListView carList = (ListView) findViewById(R.id.modify_cars);
		inputView.setVisibility(field == 1 || field == 3 ? View.VISIBLE : View.GONE);
		genderGroup.setVisibility(field == 2 ? View.VISIBLE : View.GONE);
		carList.setVisibility(field == 4 ? View.VISIBLE : View.GONE);
		if (field == 1) {
			setTitleText(R.string.chat_modify_nickname);
			inputView.setText(card.getNickName());
		} else if (field == 3) {
			setTitleText(R.string.chat_modify_signature);
			inputView.setText(card.getSignature());
		} else if (field == 2) {
			setTitleText(R.string.chat_modify_gender);
			if (card.getGender() != null) {
				// Gender 1 checks male and any other non-null value checks female; null leaves
				// nothing checked.
				genderGroup.check(card.getGender() == 1 ? R.id.modify_male : R.id.modify_female);
			}
		} else {
			setTitleText(R.string.chat_modify_car);
			List<String> plates = new ArrayList<String>();
			for (Card.Vehicle v : card.getVehicleList()) {
				plates.add(v.getLpno());
			}
			carList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, plates));
			carList.setOnItemClickListener(this);
		}
		// The vehicle picker has no save button: a tap on a plate saves straight away.
		if (field != 4) {
			setRightButton(R.string.chat_save, this);
		}
	}

	@Override
	public void onClick(View v) {
		// Read for every field; for gender and vehicle the hidden input is ignored.
		String text = inputView.getText().toString().trim();
		if (field == 1) {
			// An empty nickname is refused with a toast, while an empty signature is allowed and
			// stored as an empty string.
			if (text.length() == 0) {
				showToast(getString(R.string.chat_nickname_empty));
				return;
			}
			card.setNickName(text);
		} else if (field == 3) {
			card.setSignature(text);
		} else if (field == 2) {
			int checked = genderGroup.getCheckedRadioButtonId();
			if (checked == View.NO_ID) {
				// With no choice made, save does nothing and the screen stays open.
				return;
			}
			// Stored as 1 for male and 2 for female, the values onCreate reads back.
			card.setGender(checked == R.id.modify_male ? 1 : 2);
		}
		done();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chosen vehicle moves to the front: the card shows its first vehicle.
		List<Card.Vehicle> vehicles = card.getVehicleList();
		// remove returns the vehicle, which is then inserted at 0; with plates A, B, C, a tap on C
		// gives C, A, B.
		vehicles.add(0, vehicles.remove(position));
		done();
	}

	private void done() {
		Intent data = new Intent();
		data.putExtra("card", card);
		// The caller must check for result code 200, not RESULT_OK.
		setResult(200, data);
		finish();
	}
}
