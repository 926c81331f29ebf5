/*
 * Serves JSON answers to form-encoded request bodies on a free loopback port, starting from
 * shows-server.json loaded from beside the class. Requests under /shows/ are handled one at a time
 * under the object lock: the show list is answered from the store, check-ins and surveys are kept
 * in lists that callers read as copies, and show-time updates change the store itself. Missing
 * fields or an unknown show ID get status 0, and any other path gets a 404 with no body.
 */
package com.galmeza.wbeassistantapp.showsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shows server that WbeAssistantAppApis talks to, which cannot be had here. It
 * serves the four paths on 127.0.0.1 from shows-server.json beside it and keeps check-ins, surveys
 * and show-time changes in memory.
 */
public final class ShowsServer {

    private final JsonObject store;
    private final List<JsonObject> checkIns = new ArrayList<>();
    private final List<JsonObject> surveys = new ArrayList<>();
    private final HttpServer server;

    public ShowsServer() throws IOException {
        try (InputStream in = ShowsServer.class.getResourceAsStream("shows-server.json")) {
            store = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/shows/", this::handle);
        server.start();
    }

    /**
     * The base URL to put in GlobalHelper.WBE_ASSISTANT_APP.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JsonObject> getCheckIns() {
        return new ArrayList<>(checkIns);
    }

    public synchronized List<JsonObject> getSurveys() {
        return new ArrayList<>(surveys);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        JsonObject answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/shows/getShows_complete_time.php":
                answer = answer(1, "Shows found");
                answer.add("data", store.get("data"));
                break;
            case "/shows/userCheckIn.php":
                answer = checkIn(form.get("Name"), form.get("Email"));
                break;
            case "/shows/submitSurvey.php":
                answer = submitSurvey(form.get("data"));
                break;
            case "/shows/updateShow.php":
                answer = updateShow(form.get("ID"), form.get("ShowTime"));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject checkIn(String name, String email) {
        if (name == null || name.trim().isEmpty() || email == null || email.trim().isEmpty()) {
            return answer(0, "Name and Email are required");
        }
        JsonObject checkIn = new JsonObject();
        checkIn.addProperty("Name", name);
        checkIn.addProperty("Email", email);
        checkIns.add(checkIn);
        boolean isAdmin = false;
        for (JsonElement admin : store.getAsJsonArray("admins")) {
            isAdmin |= admin.getAsString().equalsIgnoreCase(email.trim());
        }
        JsonObject answer = answer(1, "Checked in");
        answer.addProperty("isAdmin", isAdmin);
        return answer;
    }

    /**
     * Keeps a survey shaped {"responses":[{"qid":..,"selected_op":..}, ..],"user":..}.
     */
    private JsonObject submitSurvey(String data) {
        try {
            JsonObject survey = new JsonParser().parse(data).getAsJsonObject();
            JsonArray responses = survey.getAsJsonArray("responses");
            if (responses == null || responses.size() == 0 || !survey.has("user")) {
                return answer(0, "Survey is not complete");
            }
            for (JsonElement response : responses) {
                if (!response.getAsJsonObject().has("qid") || !response.getAsJsonObject().has("selected_op")) {
                    return answer(0, "Survey is not complete");
                }
            }
            surveys.add(survey);
            return answer(1, "Survey submitted");
        } catch (RuntimeException e) {
            return answer(0, "Survey is not valid JSON");
        }
    }

    /**
     * A set new time becomes the show's time and the given one its new time, as the app shows it.
     */
    private JsonObject updateShow(String id, String showTime) {
        if (id == null || showTime == null || showTime.trim().isEmpty()) {
            return answer(0, "ID and ShowTime are required");
        }
        for (JsonElement date : store.getAsJsonArray("data")) {
            for (JsonElement event : date.getAsJsonObject().getAsJsonArray("events")) {
                JsonObject show = event.getAsJsonObject();
                if (show.get("ID").getAsString().equals(id.trim())) {
                    String newTime = show.get("ShowNewTime").getAsString();
                    if (!newTime.contains("NA")) {
                        show.addProperty("ShowTime", newTime);
                    }
                    show.addProperty("ShowNewTime", showTime);
                    return answer(1, "Show time updated");
                }
            }
        }
        return answer(0, "No show with ID " + id);
    }

    private static JsonObject answer(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
