// Stand-in for Firebase Auth's user implementation: the user's id and display name.
package profile;

import auth.AccountResult;

public final class AccountPayload extends AccountResult {
    public static final class Data {
        public final String uid;
        public final String name;

        Data(String uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    public final Data data;

    public AccountPayload(String uid, String name) {
        this.data = new Data(uid, name);
    }
}
