/*
 * Resolves a user-typed token to one party member, either by slot number or by a case-insensitive
 * match on a full identifier, its path after the colon, or a display name. Callers supply the
 * identifier and name functions, so the matching works for any member type.
 */
package net.galvalor.brecher_size_variations.command;

import java.util.List;
import java.util.Locale;
import java.util.function.Function;

public final class MemberSelector {
    private MemberSelector() {
    }

    /**
     * A null member with ambiguous false means not found; ambiguous results always carry a null
     * member.
     */
    public record Result<T>(T member, boolean ambiguous) {
        public boolean found() {
            return member != null;
        }
    }

    public static <T> Result<T> select(
        List<T> party,
        String token,
        Function<T, String> identifier,
        Function<T, String> name
    ) {
        String query = token.toLowerCase(Locale.ROOT);
        // A single digit 1-6 selects the party slot directly.
        if (query.length() == 1 && query.charAt(0) >= '1' && query.charAt(0) <= '6') {
            int slot = query.charAt(0) - '1';
            // A slot beyond the list or an empty (null) slot yields not found, never ambiguous;
            // tokens like "0" or "7" fall through to name matching.
            return new Result<>(slot < party.size() ? party.get(slot) : null, false);
        }

        T match = null;
        for (T member : party) {
            if (member == null) {
                continue;
            }

            String id = identifier.apply(member).toLowerCase(Locale.ROOT);
            // For "cobblemon:pikachu" the path is "pikachu", so either form selects it.
            String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
            if (!query.equals(id)
                && !query.equals(path)
                && !query.equals(name.apply(member).toLowerCase(Locale.ROOT))) {
                continue;
            }

            // A second match ends the search at once as ambiguous, for example when two party
            // members share a species.
            if (match != null) {
                return new Result<>(null, true);
            }
            match = member;
        }
        return new Result<>(match, false);
    }
}
