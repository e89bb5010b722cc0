package com.example.mytu2;

import java.io.File;
import java.nio.file.Files;
import replacement.oss.OssServer;
import replacement.webservice.WebServiceServer;

/**
 * The web-service replacement and the OSS object server for the tests, one of each per class loader
 * (the app reads its settings into static finals once), started on free loopback ports.
 */
public final class TestServers {
    private static WebServiceServer web;
    private static File objects;

    private TestServers() {
    }

    /** The web service the app is pointed at; each test makes its own rows with execute(). */
    public static synchronized WebServiceServer web() throws Exception {
        if (web == null) {
            web = WebServiceServer.start(0);
            System.setProperty("mytu2.webservice", "127.0.0.1:" + web.getPort());
        }
        return web;
    }

    /** The object store's folder (one folder per bucket) that the app's OSS client is pointed at. */
    public static synchronized File objects() throws Exception {
        if (objects == null) {
            objects = Files.createTempDirectory("oss").toFile();
            new File(objects, "resource-jq-hb2").mkdirs();
            new File(objects, "photo-jq-hb2").mkdirs();
            System.setProperty("mytu2.oss.endpoint", "http://127.0.0.1:" + OssServer.start(0, objects));
        }
        return objects;
    }
}
