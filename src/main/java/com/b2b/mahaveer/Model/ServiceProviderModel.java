package com.b2b.mahaveer.Model;

public class ServiceProviderModel {

    private String id, name, type;

    public ServiceProviderModel(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * The name, so a spinner over these models matches by operator name.
     */
    @Override
    public String toString() {
        return name;
    }
}
