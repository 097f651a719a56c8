/*
 * Takes a phone number and an optional message, builds a WhatsApp send link from them, and hands
 * the link to whatever app opens VIEW intents for it.
 */
package com.callarex.telugumoviestickers.was;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.callarex.telugumoviestickers.R;

/**
 * Opens a WhatsApp chat with a typed number, without saving the contact, through WhatsApp's
 * public send link.
 */
public class WhatsDirect extends AppCompatActivity {
    public EditText number, message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsdirect);
        setSupportActionBar(findViewById(R.id.toolbar));
        number = findViewById(R.id.number);
        message = findViewById(R.id.message);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything except digits is removed. For example, "+1 (555) 010-2030" becomes
                // "15550102030", so the country code must be typed as part of the number.
                String phone = number.getText().toString().replaceAll("[^0-9]", "");
                // Input with no digits at all only shows a toast and builds no link.
                if (phone.isEmpty()) {
                    Toast.makeText(WhatsDirect.this, R.string.enter_number, Toast.LENGTH_SHORT).show();
                    return;
                }
                // appendQueryParameter encodes both values, so spaces or symbols in the message
                // are escaped correctly. An empty message produces an empty text parameter.
                Uri link = Uri.parse("https://api.whatsapp.com/send").buildUpon()
                        .appendQueryParameter("phone", phone)
                        .appendQueryParameter("text", message.getText().toString()).build();
                startActivity(new Intent(Intent.ACTION_VIEW, link));
            }
        });
    }
}
