#!/usr/bin/env python3
"""Writes a placeholder PNG: one solid colour, or a solid ellipse on transparency.
usage: png.py OUT.png WIDTH HEIGHT RRGGBB [oval]"""
import struct, sys, zlib

out, w, h, rgb = sys.argv[1], int(sys.argv[2]), int(sys.argv[3]), sys.argv[4]
oval = len(sys.argv) > 5 and sys.argv[5] == "oval"
r, g, b = (int(rgb[i:i + 2], 16) for i in (0, 2, 4))
rows = []
for y in range(h):
    row = bytearray([0])
    for x in range(w):
        inside = not oval or ((x + .5 - w / 2) / (w / 2)) ** 2 + ((y + .5 - h / 2) / (h / 2)) ** 2 <= 1
        row += bytes([r, g, b, 255 if inside else 0])
    rows.append(bytes(row))

def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

with open(out, "wb") as f:
    f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))
