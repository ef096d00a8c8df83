/*
 * Holds three float components, each 0 by default. The fields are public, so direct field access
 * and the getters and setters read and write the same values.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class Vector3 {


    public float xComponent;
    public float yComponent;
    public float zComponent;

    public float getXComponent() {
        return xComponent;
    }

    public float getYComponent() {
        return yComponent;
    }

    public float getZComponent() {
        return zComponent;
    }

    public void setXComponent(float xComponent) {
        this.xComponent = xComponent;
    }

    public void setYComponent(float yComponent) {
        this.yComponent = yComponent;
    }

    public void setZComponent(float zComponent) {
        this.zComponent = zComponent;
    }
}
