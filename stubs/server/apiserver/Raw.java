// Part of the API server stand-in: an answer sent as it is, without the {ret,msg,data} envelope.
package apiserver;

import com.google.gson.JsonElement;

public class Raw {
    final JsonElement json;

    public Raw(JsonElement json) {
        this.json = json;
    }
}
