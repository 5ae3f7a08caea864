package com.branelio.module_widget.service;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 设备控制消息发布：把控制指令发给 MQTT 服务器，由服务器下发到设备。
 * Connects on the first publish and sends every message in order on one worker thread, so the
 * caller (the UI thread) never waits on the network.
 */
public class MQTTService {
    private static final String TAG = "MQTTService";
    /** The broker; the system property "xin.mqtt" (such as tcp://127.0.0.1:1883) replaces it. */
    private static final String HOST = "tcp://mqtt.vendor.example:1883";
    private static final String TOPIC = "device/control";
    // 至少送达一次
    private static final int QOS = 1;

    /**
     * One thread keeps publishes in call order and is the only thread that touches the static
     * client.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static MqttClient client;

    public static void publish(final String message) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String host = System.getProperty("xin.mqtt", HOST);
                    // A changed "xin.mqtt" value builds a new client with a fresh id before the
                    // next publish.
                    if (client == null || !client.getServerURI().equals(host)) {
                        client = new MqttClient(host, MqttClient.generateClientId(), new MemoryPersistence());
                    }
                    // Connects lazily before each publish, and again after the connection has
                    // dropped.
                    if (!client.isConnected()) {
                        MqttConnectOptions options = new MqttConnectOptions();
                        // A clean session keeps no subscriptions or pending messages across
                        // connects.
                        options.setCleanSession(true);
                        client.connect(options);
                    }
                    client.publish(TOPIC, message.getBytes(StandardCharsets.UTF_8), QOS, false);
                } catch (MqttException e) {
                    // After logging, the message is dropped and the caller is never told.
                    Log.e(TAG, "publish failed: " + message, e);
                }
            }
        });
    }
}
