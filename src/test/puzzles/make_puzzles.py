#!/usr/bin/env python3
"""Writes the puzzle data under src/main/assets (config/ and gallery_language/).

Each picture is a mirror-symmetric pattern that a plain line-by-line solver solves to the end, so
every puzzle has exactly one solution. Fixed seeds: running it again gives the same files.
    python3 src/test/puzzles/make_puzzles.py   (from the project root)
"""
import base64, json, os, random

ROOT = os.path.join(os.path.dirname(__file__), '..', '..', 'main', 'assets')
PALETTE = {"0": "f4efe3", "1": "3f51b5", "2": "e91e63", "3": "4caf50"}


def clue(line):
    out, run = [], 0
    for v in line + [0]:
        if v:
            run += 1
        elif run:
            out.append(run)
            run = 0
    return out


def line_options(blocks, cells):
    """For each cell: can it be empty / filled in some placement that fits the known cells."""
    n, k = len(cells), len(blocks)
    memo = {}

    def fits(pos, b):
        key = (pos, b)
        if key in memo:
            return memo[key]
        if b == k:
            r = all(cells[i] != 1 for i in range(pos, n))
        else:
            r = False
            size = blocks[b]
            for start in range(pos, n - size + 1):
                if start > pos and cells[start - 1] == 1:
                    break
                if all(cells[i] != 0 for i in range(start, start + size)) and \
                        (start + size == n or cells[start + size] != 1):
                    if fits(min(n, start + size + 1), b + 1):
                        r = True
                        break
        memo[key] = r
        return r

    can0, can1 = [False] * n, [False] * n
    if not fits(0, 0):
        return None
    todo, seen = [(0, 0)], {(0, 0)}
    while todo:
        pos, b = todo.pop()
        if b == k:
            for i in range(pos, n):
                can0[i] = True
            continue
        size = blocks[b]
        for start in range(pos, n - size + 1):
            if start > pos and cells[start - 1] == 1:
                break
            if all(cells[i] != 0 for i in range(start, start + size)) and \
                    (start + size == n or cells[start + size] != 1):
                nxt = min(n, start + size + 1)
                if fits(nxt, b + 1):
                    for i in range(pos, start):
                        can0[i] = True
                    for i in range(start, start + size):
                        can1[i] = True
                    if start + size < n:
                        can0[start + size] = True
                    if (nxt, b + 1) not in seen:
                        seen.add((nxt, b + 1))
                        todo.append((nxt, b + 1))
    return can0, can1


def line_solvable(grid):
    h, w = len(grid), len(grid[0])
    rows = [clue(r) for r in grid]
    cols = [clue([grid[r][c] for r in range(h)]) for c in range(w)]
    board = [[-1] * w for _ in range(h)]
    changed = True
    while changed:
        changed = False
        for r in range(h):
            can0, can1 = line_options(rows[r], board[r])
            for c in range(w):
                if board[r][c] == -1 and can0[c] != can1[c]:
                    board[r][c] = 1 if can1[c] else 0
                    changed = True
        for c in range(w):
            col = [board[r][c] for r in range(h)]
            can0, can1 = line_options(cols[c], col)
            for r in range(h):
                if board[r][c] == -1 and can0[r] != can1[r]:
                    board[r][c] = 1 if can1[r] else 0
                    changed = True
    return all(v != -1 for row in board for v in row)


def picture(rng, w, h):
    half = (w + 1) // 2
    while True:
        g = [[1 if rng.random() < 0.58 else 0 for _ in range(half)] for _ in range(h)]
        # one smoothing step turns noise into blobs
        s = [[0] * half for _ in range(h)]
        for r in range(h):
            for c in range(half):
                n = sum(g[rr][cc] for rr in range(max(0, r - 1), min(h, r + 2))
                        for cc in range(max(0, c - 1), min(half, c + 2)))
                s[r][c] = 1 if n >= 5 or (n == 4 and g[r][c]) else 0
        full = [row + row[:w // 2][::-1] for row in s]
        filled = sum(map(sum, full))
        if not (0.35 * w * h <= filled <= 0.75 * w * h):
            continue
        if all(any(row) for row in full) and line_solvable(full):
            return full


def question(pid, w, h, diff, rng, given=0):
    grid = picture(rng, w, h)
    chars = [('o' if v else 'x') for row in grid for v in row]
    for i in rng.sample(range(w * h), given):
        chars[i] = chars[i].upper()
    colors = bytes((1 + (r * 3 // h) if grid[r][c] else 0) for r in range(h) for c in range(w))
    return {"id": pid, "w": w, "h": h, "question": ''.join(chars), "name": "pattern_%d" % pid,
            "diff": diff, "multiple": 1, "bytes": 1,
            "image": {"colors": base64.b64encode(colors).decode(), "def": PALETTE}}


def main():
    rng = random.Random(2026)
    out = {}
    names = []
    ids = iter(range(1001, 100000))

    def make(n, size, diff, given=0):
        qs = [question(next(ids), size, size, diff, rng, given) for _ in range(n)]
        names.extend(q["name"] for q in qs)
        return qs

    layers = [(10, "Easy")] * 3 + [(10, "Medium")] * 3 + [(15, "Hard")] * 3 + [(20, "Expert")] * 3
    out["config/defaultQb.json"] = {str(i + 1): make(2, s, d) for i, (s, d) in enumerate(layers)}
    for size, top in ((10, 4), (15, 3), (20, 1)):
        out["config/question_challenge_%dX%d.json" % (size, size)] = \
            {str(layer): make(2, size, "Easy") for layer in range(1, top + 1)}
    for mode, size in (("easy", 10), ("medium", 10), ("hard", 15), ("expert", 20), ("guide", 10)):
        out["config/question_level_" + mode] = make(2, size, mode.capitalize() if mode != "guide" else "Easy")
    for t in ("normal", "dc", "activity", "challenge"):
        out["config/question_%s_beginner" % t] = make(3, 5, "Beginner", given=3)
        out["config/question_%s_giant" % t] = make(2, 25, "Giant")
    out["gallery_language/en/language.json"] = \
        [{"key": n, "value": n.replace("_", " ").capitalize()} for n in names]
    for path, data in out.items():
        full = os.path.join(ROOT, path)
        os.makedirs(os.path.dirname(full), exist_ok=True)
        with open(full, "w") as f:
            json.dump(data, f, separators=(",", ":"))


if __name__ == "__main__":
    main()
