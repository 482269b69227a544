// Stand-in for the ButterKnife runtime (butterknife.Unbinder), which Maven Central does not serve.
package butterknife;

public interface Unbinder {
    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
